/*
 * Declares a finish hook and a submit taking an FKeyStateBean.
 */
package com.valdador.ihhelmetcontrolmodule.presenter;

import com.valdador.ihhelmetcontrolmodule.bean.FKeyStateBean;

public interface IFKeyPresenter {
    void onFinish();

    void doSubmitFKey(FKeyStateBean bean);
}
