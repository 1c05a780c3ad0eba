/*
 * Forwards each Activity lifecycle event to SnailAnySDKActivityMain by reflection, so the caller
 * needs no compile-time dependency on that class. Every method builds a parameter-type array and
 * an argument array in matching order, then calls Util.callAnyMethod with the fixed class name and
 * the target method's name. The arrays must match the target's declared signature exactly, because
 * the lookup is by name and types. One shared instance is created on first use.
 */
package com.tortetro.joinutil;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

public class SnailAnySDKActivityWrapper
{

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static SnailAnySDKActivityWrapper staInst = null;
    /**
     * Fully qualified name used for the reflective lookup, so it must be updated if the target
     * class is moved or renamed.
     */
    private String className = "com.tortetro.joinutil.SnailAnySDKActivityMain"; // 类名

    static public SnailAnySDKActivityWrapper getInstance()// 单例类函数：调用方法类名（）
    {
        if (staInst == null) {
            staInst = new SnailAnySDKActivityWrapper();
        }
        return staInst;
    }

    /**
     * 通过反射转发到 SnailAnySDKActivityMain 的同名回调
     */
    public void callOnStartFunction(Activity activity)
    {
        // The declared parameter type is Activity.class, matching the target's Activity parameter
        // rather than the runtime subclass of the passed activity.
        Class<?>[] partypes = { Activity.class};
        Object[] args = { activity };
        Util.callAnyMethod(className, "callOnStart", partypes, args);
    }
    
    
    public void callOnRestartFunction(Activity activity)
    {
        Class<?>[] partypes = { Activity.class };
        Object[] args = { activity };
        Util.callAnyMethod(className, "callOnRestart", partypes, args);
    }
    
    
    public void callOnPauseFunction(Activity activity)
    {
        Class<?>[] partypes = { Activity.class };
        Object[] args = { activity };
        Util.callAnyMethod(className, "callOnPause", partypes, args);
    }
    
    
    public void callOnResumeFunction(Activity activity)
    {
        Class<?>[] partypes = { Activity.class };
        Object[] args = { activity };
        Util.callAnyMethod(className, "callOnResume", partypes, args);
    }
    
    public void callOnStopFunction(Activity activity)
    {

        Class<?>[] partypes = { Activity.class };
        Object[] args = { activity };
        Util.callAnyMethod(className, "callOnStop", partypes, args);
    }
    
    
    public void callOnDestroyFunction(Activity activity)
    {
        Class<?>[] partypes = { Activity.class };
        Object[] args = { activity };
        Util.callAnyMethod(className, "callOnDestroy", partypes, args);
    }
    
    
    public void callOnActivityResultFunction(Activity activity,int requestCode, int resultCode,
            Intent data)
    {
        // int.class, not Integer.class, is needed to match the target's primitive int parameters,
        // while the ints in args are autoboxed into Integer objects.
        Class<?>[] partypes = { Activity.class,int.class, int.class, Intent.class };
        Object[] args = { activity,requestCode, resultCode, data };
        Util.callAnyMethod(className, "callOnActivityResult", partypes, args);
    }
    
    
    public void callOnNewIntentFunction(Activity activity,Intent intent)
    {
        Class<?>[] partypes = {Activity.class, Intent.class };
        Object[] args = { activity,intent };
        Util.callAnyMethod(className, "callOnNewIntent", partypes, args);
    }
    
    
    /**
     * This wrapper's own name uses a lowercase "on", but the string passed targets
     * callOnConfigurationChanged as declared in the target class.
     */
    public void callonConfigurationChanged(Activity activity,Configuration newConfig)
    {
        Class<?>[] partypes = { Activity.class,Configuration.class };
        Object[] args = { activity,newConfig };
        Util.callAnyMethod(className, "callOnConfigurationChanged", partypes, args);
    }

    
    public void callOnSaveInstanceState(Activity activity,Bundle savedInstanceState)
    {
        // The argument order, activity first and then the bundle, must match the target's
        // parameter order.
        Class<?>[] partypes = {Activity.class, Bundle.class };
        Object[] args = { activity,savedInstanceState };
        Util.callAnyMethod(className, "callOnSaveInstanceState", partypes, args);
    }
    
}
