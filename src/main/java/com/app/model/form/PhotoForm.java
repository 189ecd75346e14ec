package com.app.model.form;

import com.gardavan.model.form.Form;

/**
 * 照片页的参数
 */
public class PhotoForm extends Form {

}
