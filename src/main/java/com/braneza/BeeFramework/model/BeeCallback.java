package com.braneza.BeeFramework.model;

import com.androidquery.callback.AjaxCallback;

/**
 * The callback of a model's request. BaseModel's aq resolves its relative url against the API's
 * base address.
 */
public class BeeCallback<T> extends AjaxCallback<T> {
}
