/*
 * Serializable abstract base for form classes; it fixes serialVersionUID so that saved forms stay
 * compatible when read back.
 */
package com.gardavan.model.form;

import java.io.Serializable;

/*
url数据类的基础类
 */
public abstract class Form implements Serializable {

    private static final long serialVersionUID = -8382548723582459523L;
}
