package com.mx.talbetia.lord.ui.activity;

/**
 * The goods list of a category, opened with "name", "from" and "cid". It belongs to the larger
 * app and is not in these files.
 */
public class CommonGoodsListActivity extends BaseActivity {
}
