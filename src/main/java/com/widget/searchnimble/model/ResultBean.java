package com.widget.searchnimble.model;

import com.gardavan.util.BaseBean;

/**
 * Answer of /v1/user/islike from a search row; nothing of it is read.
 */
public class ResultBean extends BaseBean {
}
