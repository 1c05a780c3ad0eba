/*
 * Hosts one DialogPage per activity instance: onCreate reads a page class name and an optional
 * Bundle from the launching Intent, builds the page by reflection, gives it this activity, sets
 * its view and layout params, then passes every lifecycle, result, permission and back callback on
 * to it. Moving between pages finishes this activity and starts a new activity of the class
 * returned by MyEngine.getEngine().getSDKActivityClass(), carrying the target page's name and
 * args. A static stack, shared by all instances, holds saved class/args pairs so backward can
 * relaunch an earlier page. The overridden finish empties that stack, while forward and backward
 * call super.finish to keep it.
 */
package com.cyrorel.os;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.Stack;

/**
 * 对话框操作维护类，实现不同页面之间通信，属于android基础
 * 功能：1.页面管理：forward前进一个页面、backward回退一个页面、finish结束当前页面、页面堆栈存储数据
 * 2.Activity类映射到对话框Page类中的接口方法
 */
public class DialogPageActivity extends Activity implements IPageManager {
    /**
     * 页面加载class的key参数标识符
     */
    public static final String TAG_CLASS = "class";
    /**
     * 页面加载bundle参数的key参数标识符
     */
    public static final String TAG_ARGS = "args";
    /**
     * 页面堆栈
     */
    private static Stack<DialogPageData> stack = new Stack<DialogPageData>();
    /**
     * 页面参数
     */
    private Bundle args;
    /**
     * 当前页面类
     */
    private Class<?> pageClass;
    /**
     * 当前页面对象
     */
    private DialogPage currentPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 判断加载类参数是否有值，如果有无需finish过程
        if (getIntent().getExtras() == null || !getIntent().hasExtra(TAG_CLASS)) {
            // With no class extra there is no page to build, so the activity is finished and the
            // exception stops the rest of onCreate.
            finish();
            throw new NullPointerException("class extra is null");
        }
        try {
            String className = getIntent().getStringExtra(TAG_CLASS);
            pageClass = Class.forName(className);
            // The page class needs a no-argument constructor and must be a DialogPage subclass.
            // Any failure is caught below and finishes the activity; if it happens before this
            // assignment, currentPage stays null and every callback guard skips the page.
            currentPage = (DialogPage) pageClass.newInstance();
            if (getIntent().hasExtra(TAG_ARGS)) {
                // Kept in the field so forward can push this page's args onto the stack; it stays
                // null when no args extra was sent.
                args = getIntent().getBundleExtra(TAG_ARGS);
                currentPage.setPageArgs(args);
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
        if (currentPage != null) {
            currentPage.setActivity(this);
            // The page's view and size are set before its onCreate runs.
            setContentView(currentPage.onCreateView(), currentPage.getLayoutParams());
            currentPage.onCreate(savedInstanceState);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (currentPage != null) {
            currentPage.onRestart();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (currentPage != null) {
            currentPage.onStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (currentPage != null) {
            currentPage.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (currentPage != null) {
            currentPage.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (currentPage != null) {
            currentPage.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (currentPage != null) {
            currentPage.onDestroy();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (currentPage != null) {
            currentPage.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (currentPage != null) {
            currentPage.onConfigurationChanged(newConfig);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (currentPage != null) {
            currentPage.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (currentPage != null) {
            currentPage.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so system back does nothing unless the page acts, for example by
        // calling backward.
        if (currentPage != null) {
            currentPage.onBackPressed();
        }
    }

    @Override
    public void finish() {
        // Any call through this override, including the one in onCreate's failure path, drops
        // every saved page from the shared stack.
        clearAllPageStack();
        super.finish();
    }

    @Override
    public void forward(Class<?> pageClass) {
        forward(pageClass, null, true);
    }

    @Override
    public void forward(Class<?> pageClass, Bundle args) {
        forward(pageClass, args, true);
    }

    @Override
    public void forward(Class<?> pageClass, boolean isSave) {
        forward(pageClass, null, isSave);
    }

    @Override
    public void forward(Class<?> pageClass, Bundle args, boolean isSave) {
        // super.finish bypasses the override above, so the stack survives the jump.
        super.finish();
        if (isSave) {    // 将当前页面存储到堆栈中
            // Saves the page being left, with its own args, so backward in the next activity can
            // rebuild it.
            stack.push(new DialogPageData(this.pageClass, this.args));
        }
        Intent intent = new Intent(this, MyEngine.getEngine().getSDKActivityClass());
        intent.putExtra(TAG_CLASS, pageClass.getName());
        intent.putExtra(TAG_ARGS, args);
        startActivity(intent);
    }

    @Override
    public void backward() {
        if (!stack.isEmpty()) {
            super.finish();
            // Relaunches the most recently saved page with the args saved for it.
            DialogPageData data = stack.pop();
            Intent intent = new Intent(this, MyEngine.getEngine().getSDKActivityClass());
            intent.putExtra(TAG_CLASS, data.getPageClass().getName());
            intent.putExtra(TAG_ARGS, data.getArgs());
            startActivity(intent);
        } else {
            // Empty stack: nothing to go back to, so the activity's default back handling runs.
            super.onBackPressed();
        }
    }

    @Override
    public void backward(Bundle args) {
        if (!stack.isEmpty()) {
            super.finish();
            DialogPageData data = stack.pop();
            Intent intent = new Intent(this, MyEngine.getEngine().getSDKActivityClass());
            intent.putExtra(TAG_CLASS, data.getPageClass().getName());
            // Same as backward(), except the caller's args replace the args saved with the popped
            // page.
            intent.putExtra(TAG_ARGS, args);
            startActivity(intent);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void clearPageStack(int count) {
        // Pops at most count entries; extra iterations on an empty stack do nothing, so count 3
        // with 2 saved pages pops both. Zero or negative count pops nothing.
        while(count > 0){
            if (!stack.isEmpty()) {
                stack.pop();
            }
            count--;
        }
    }

    @Override
    public void clearAllPageStack() {
        stack.clear();
    }
}
