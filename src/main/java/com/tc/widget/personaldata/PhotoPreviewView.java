/*
 * Image preview callbacks reused unchanged for photo preview.
 */
package com.tc.widget.personaldata;

public interface PhotoPreviewView extends ImagePreviewView{
}
