/*
 * Navigation contract that pages reach through DialogPage.getPageManager: forward opens a page
 * class with optional args and save flag, and backward returns, optionally with args.
 */
package com.cyrorel.os;

import android.os.Bundle;

/**
 * Page navigation, implemented by DialogPageActivity.
 */
public interface IPageManager {
    void forward(Class<?> pageClass);

    void forward(Class<?> pageClass, Bundle args);

    void forward(Class<?> pageClass, boolean isSave);

    void forward(Class<?> pageClass, Bundle args, boolean isSave);

    void backward();

    void backward(Bundle args);

    void clearPageStack(int count);

    void clearAllPageStack();
}
