/*
 * What a controller offers to its collaborators: context lookup, arguments, the root view,
 * activity launches, the loading indicator and back navigation.
 */
package com.talrizo.core.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public interface ControllerHost {

    Activity getActivity();


    Context getApplicationContext();


    Context getContext();

    Bundle getArguments2();

    View getView();

    void startActivity(Intent intent);

    void hideLoading();

    void setLoading(boolean b);

    void startActivityForResult(Intent intent, int requestCode);

    void goBack();

}
