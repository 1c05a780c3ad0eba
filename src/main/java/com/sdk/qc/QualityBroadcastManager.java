/*
 * Bridges UI-inspection data between native code and other components through Android broadcasts.
 * The constructor registers a receiver for the GETUILIST action. Incoming intents carry a
 * comma-separated ControlNameList, which is split and passed to the native
 * QualityTesting.getUIList. In the other direction, onPutGameUIList wraps each id in a
 * QualityGameControl and broadcasts the list as the parcelable extra "uilist", and onOpenForm
 * sends a bare ONOPENFORM broadcast. With a null context nothing is registered or sent.
 */
package com.sdk.qc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.sdk.utils.log.Logger;
import com.sdk.utils.log.LoggerFactory;

import java.util.ArrayList;

public class QualityBroadcastManager {

  private static final Logger LOGGER = LoggerFactory.getLogger(QualityBroadcastManager.class);

  public static final String BROADCAST_NAME_PUTUILIST = "com.pelverel.putuilist";
  public static final String BROADCAST_NAME_GETUILIST = "com.pelverel.getuilist";
  public static final String BROADCAST_NAME_ONOPENFORM = "com.pelverel.thegameopenui";

  /**
   * Static, so every instance registers this one shared receiver object.
   */
  private static BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

    //general event receiver
    @Override
    public void onReceive(Context context, Intent intent) {
      //取得广播中携带的数据
      LOGGER.debug("BroadcastReceiver: ");
      String controlIds = intent.getStringExtra("ControlNameList");
      // A missing or empty extra still reaches native code, as an empty array, so getUIList is
      // called on every broadcast.
      if (controlIds == null || controlIds.isEmpty()) {
        QualityTesting.getUIList(new String[0]);
        return;
      }
      // String.split drops trailing empty strings: "a,b," yields {a, b}, while "a,,b" keeps an
      // empty middle id.
      String[] controlIdList = controlIds.split(",");
      QualityTesting.getUIList(controlIdList);
    }

  };

  private Context _context = null;

  public QualityBroadcastManager(Context context) {
    this._context = context;
    registerBoradcastReceiver(mBroadcastReceiver);
  }

  //put game ui list
  public void onPutGameUIList(String[] controlId) {
    ArrayList<QualityGameControl> controllist;
    controllist = new ArrayList<QualityGameControl>();
    for(int i =0; i < controlId.length ; i++) {
      controllist.add(new QualityGameControl(controlId[i]));
    }
    Intent intent = new Intent(BROADCAST_NAME_PUTUILIST);
    intent.putParcelableArrayListExtra("uilist", controllist);
    if (_context != null) {
      _context.sendBroadcast(intent);
    }
  }

  //on open form
  public void onOpenForm() {
    Intent intent = new Intent(BROADCAST_NAME_ONOPENFORM);
    if (_context != null) {
      _context.sendBroadcast(intent);
    }
  }

  public void registerBoradcastReceiver(BroadcastReceiver broadcastReceiver) {
    if (_context != null) {
      IntentFilter myIntentFilter = new IntentFilter();
      myIntentFilter.addAction(BROADCAST_NAME_GETUILIST);
      //注册广播
      _context.registerReceiver(broadcastReceiver, myIntentFilter);
    }
  }
}
