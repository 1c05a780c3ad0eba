/*
 * Logs in with a name and password. onCreate collects the saved accounts of TYPE_COMMON and
 * prefills the first; the popup button lists them for picking; the login button posts the
 * credentials with BillingLoginSessionAbroad. On server code 1 the account is saved with the
 * returned aid and handed to AbstractLogin.finishLogin. The page args are passed on unchanged to
 * RegisterPage, and the close button reports a cancelled login through AbstractLogin.callback.
 */
package com.cyrorel.login;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyrorel.BillingCallback;
import com.cyrorel.data.Account;
import com.cyrorel.data.AccountManager;
import com.cyrorel.data.BlackDialogAccount;
import com.cyrorel.net.http.HttpApp;
import com.cyrorel.net.http.HttpResult;
import com.cyrorel.net.http.OnHttpResultListener;
import com.cyrorel.page.abroad.AbstractDialogPage;
import com.cyrorel.page.abroad.ForgetPwdPage;
import com.cyrorel.page.abroad.RegisterPage;
import com.cyrorel.page.view.MyAlertDialog;
import com.cyrorel.session.abroad.BillingLoginSessionAbroad;
import com.cyrorel.session.response.BillingLoginResponse;
import com.cyrorel.util.Res;

import java.util.ArrayList;
import java.util.List;

/**
 * The Snail account login: account and password (the saved accounts in a popup list), with
 * links to register and to the forgotten-password page. Its args go on to RegisterPage.
 */
public class LoginPage extends AbstractDialogPage implements View.OnClickListener, AdapterView.OnItemClickListener {
    private EditText inputAccount;
    private EditText inputPwd;
    private ImageView buttonPopup;
    /**
     * Recreated on each showPopup; onItemClick dismisses whichever popup was shown last.
     */
    private PopupWindow popupWindow;
    /**
     * Holds only saved accounts of TYPE_COMMON, in the order AccountManager returns them, so popup
     * row positions index straight into it.
     */
    private final List<Account> savedAccounts = new ArrayList<>();

    @Override
    public int createLayoutId() {
        return Res.getLayoutId("login_activity");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(Res.getViewId("title_text"))).setText(Res.getString("login_account_title"));
        inputAccount = (EditText) findViewById(Res.getViewId("login_input_account"));
        inputAccount.setHint(Res.getString("login_input_account"));
        inputPwd = (EditText) findViewById(Res.getViewId("login_input_pwd"));
        inputPwd.setHint(Res.getString("login_input_pwd"));
        buttonPopup = (ImageView) findViewById(Res.getViewId("login_button_popup"));
        // Every clickable view shares this page as its listener; onClick tells them apart by view
        // id.
        for (String name : new String[]{"title_button_back", "title_button_close", "login_button_popup", "login_button",
                "login_button_register", "login_button_forget"}) {
            findViewById(Res.getViewId(name)).setOnClickListener(this);
        }
        AccountManager.initAccountManager(getContext());
        // Accounts of any other type are skipped and never appear in the fields or the popup.
        for (Account account : AccountManager.getAccountList().getAll()) {
            if (Account.TYPE_COMMON.equals(account.getType())) {
                savedAccounts.add(account);
            }
        }
        // With no saved account both fields stay empty; otherwise the first saved account fills
        // them.
        if (!savedAccounts.isEmpty()) {
            fill(savedAccounts.get(0));
        }
    }

    /**
     * Puts both the name and the stored password into the fields, so a picked account can log in
     * with one tap.
     */
    private void fill(Account account) {
        inputAccount.setText(account.getAccount());
        inputPwd.setText(account.getPwd());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == Res.getViewId("title_button_back")) {
            getPageManager().backward();
        } else if (id == Res.getViewId("title_button_close")) {
            // The activity closes first, then the game gets a cancel code for the login action.
            getActivity().finish();
            AbstractLogin.callback(BillingCallback.CALLBACK_CODE_CANCEL, BillingCallback.ACTION_LOGIN, null);
        } else if (id == Res.getViewId("login_button_popup")) {
            showPopup();
        } else if (id == Res.getViewId("login_button")) {
            // Only the account name is trimmed; the password is sent exactly as typed, spaces
            // included.
            login(inputAccount.getText().toString().trim(), inputPwd.getText().toString());
        } else if (id == Res.getViewId("login_button_register")) {
            // The args this page was opened with go on to RegisterPage as they are.
            getPageManager().forward(RegisterPage.class, getPageArgs());
        } else if (id == Res.getViewId("login_button_forget")) {
            getPageManager().forward(ForgetPwdPage.class);
        }
    }

    private void showPopup() {
        // With no saved account the popup button does nothing.
        if (savedAccounts.isEmpty()) {
            return;
        }
        View contentView = LayoutInflater.from(getContext()).inflate(Res.getLayoutId("login_popup_layout"), null);
        ListView listView = (ListView) contentView.findViewById(Res.getViewId("login_popup_listview"));
        List<String> names = new ArrayList<>();
        for (Account account : savedAccounts) {
            names.add(account.getAccount());
        }
        listView.setAdapter(new ArrayAdapter<>(getContext(), Res.getLayoutId("login_popup_item"), Res.getViewId("login_popup_text"), names));
        listView.setOnItemClickListener(this);
        // The popup is as wide as the account field and focusable. With outside touch enabled and
        // a transparent background, a touch outside closes it.
        popupWindow = new PopupWindow(contentView, inputAccount.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                buttonPopup.setImageResource(Res.getDrawableId("popup1"));
            }
        });
        popupWindow.showAsDropDown(inputAccount);
        // popup2 marks the open state; the dismiss listener switches back to popup1 however the
        // popup closes.
        buttonPopup.setImageResource(Res.getDrawableId("popup2"));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The names were added in savedAccounts order, so tapping the row at position 2 fills from
        // savedAccounts.get(2).
        popupWindow.dismiss();
        fill(savedAccounts.get(position));
    }

    private void login(final String account, final String pwd) {
        // The account is checked after trimming, so one made only of spaces counts as empty and no
        // request is sent.
        if (account.isEmpty() || pwd.isEmpty()) {
            MyAlertDialog.show(getContext(), Res.getString("login_input_empty"));
            return;
        }
        HttpApp httpApp = new HttpApp(getContext());
        httpApp.setOnHttpResultListener(new OnHttpResultListener() {
            @Override
            public void onHttpResult(HttpResult httpResult) {
                // Transport and HTTP failures stop here; HttpApp has toasted them by default.
                if (!httpResult.isSuccess()) {
                    return;
                }
                BillingLoginResponse response = new BillingLoginResponse((String) httpResult.getHttpSession().getResponseData());
                // Any code other than 1 shows the server message in a dialog and stores nothing.
                if (response.getCode() != 1) {
                    MyAlertDialog.show(getContext(), response.getMessage());
                    return;
                }
                // The account and pwd captured when login was called are stored, not the current
                // field text, together with the aid the server returned.
                Account signedIn = new Account();
                signedIn.setType(Account.TYPE_COMMON);
                signedIn.setAccount(account);
                signedIn.setPwd(pwd);
                signedIn.setAid(response.getAid());
                AccountManager.setAccount(signedIn);
                BlackDialogAccount pending = new BlackDialogAccount();
                pending.account = signedIn;
                // finishLogin gets this page's activity as its context.
                AbstractLogin.finishLogin(getActivity(), pending);
            }
        });
        httpApp.request(new BillingLoginSessionAbroad(account, pwd));
    }
}
