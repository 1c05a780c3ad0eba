package com.cyrorel.page.view;

import com.cyrorel.page.abroad.UserCenterPage;

/**
 * What the float button opens when it is tapped.
 */
public class FloatData {
    public Class<?> pageClass = UserCenterPage.class;
}
