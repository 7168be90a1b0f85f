/*
 * Fragment with empty implementations of the three FragBase hooks, so it sets no context, ignores
 * API events and applies no theme.
 */
package com.elladex.calender.controller.fragment;

import com.elladex.base.bean.eventbus.APIMessage;
import com.elladex.base.mvp.controller.FragBase;

public class MainActFrag extends FragBase {

    @Override
    public void setSubClassContext() {

    }

    @Override
    public void onEventMainThread(APIMessage event) {

    }

    @Override
    public void iniTheme() {

    }
}
