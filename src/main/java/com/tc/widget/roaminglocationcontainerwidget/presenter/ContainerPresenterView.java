package com.tc.widget.roaminglocationcontainerwidget.presenter;

/**
 * Presenter 接口关联
 */

public interface ContainerPresenterView {
}
