/*
 * Tracks controller axis input for the native layer. CheckChange reads all 48 axes of a move event
 * and forwards values that changed to GL2JNILib.axis. For axes 0 and 1 it also sets per-device
 * direction bits in m_StickMask. AllowKeyDown reads those bits to hold back D-pad key presses for
 * a direction the stick already reports. Devices are mapped to up to ten slots in m_arrayDevID,
 * and a slot's index is the device's bit position in each mask word.
 */
package com.android.gl2jni;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.sdk.utils.log.Logger;
import com.sdk.utils.log.LoggerFactory;

/**
 * 设备轴
 *
 * 设备轴， 一般来说Andriod支持48种轴
 */
public class EventAxis
{
	private static final Logger LOGGER = LoggerFactory.getLogger(EventAxis.class);
	public static final int AMOTION_EVENT_AXIS_BRAKE = 23;
	public static final int AMOTION_EVENT_AXIS_DISTANCE = 24;
	public static final int AMOTION_EVENT_AXIS_GAS = 22;
	public static final int AMOTION_EVENT_AXIS_GENERIC_1 = 32;
	public static final int AMOTION_EVENT_AXIS_GENERIC_10 = 41;
	public static final int AMOTION_EVENT_AXIS_GENERIC_11 = 42;
	public static final int AMOTION_EVENT_AXIS_GENERIC_12 = 43;
	public static final int AMOTION_EVENT_AXIS_GENERIC_13 = 44;
	public static final int AMOTION_EVENT_AXIS_GENERIC_14 = 45;
	public static final int AMOTION_EVENT_AXIS_GENERIC_15 = 46;
	public static final int AMOTION_EVENT_AXIS_GENERIC_16 = 47;
	public static final int AMOTION_EVENT_AXIS_GENERIC_2 = 33;
	public static final int AMOTION_EVENT_AXIS_GENERIC_3 = 34;
	public static final int AMOTION_EVENT_AXIS_GENERIC_4 = 35;
	public static final int AMOTION_EVENT_AXIS_GENERIC_5 = 36;
	public static final int AMOTION_EVENT_AXIS_GENERIC_6 = 37;
	public static final int AMOTION_EVENT_AXIS_GENERIC_7 = 38;
	public static final int AMOTION_EVENT_AXIS_GENERIC_8 = 39;
	public static final int AMOTION_EVENT_AXIS_GENERIC_9 = 40;
	public static final int AMOTION_EVENT_AXIS_HAT_X = 15;
	public static final int AMOTION_EVENT_AXIS_HAT_Y = 16;
	public static final int AMOTION_EVENT_AXIS_HSCROLL = 10;
	public static final int AMOTION_EVENT_AXIS_LTRIGGER = 17;
	public static final int AMOTION_EVENT_AXIS_MAX = 48;
	public static final int AMOTION_EVENT_AXIS_MIN = 0;
	public static final int AMOTION_EVENT_AXIS_ORIENTATION = 8;
	public static final int AMOTION_EVENT_AXIS_PRESSURE = 2;
	public static final int AMOTION_EVENT_AXIS_RTRIGGER = 18;
	public static final int AMOTION_EVENT_AXIS_RUDDER = 20;
	public static final int AMOTION_EVENT_AXIS_RX = 12;
	public static final int AMOTION_EVENT_AXIS_RY = 13;
	public static final int AMOTION_EVENT_AXIS_RZ = 14;
	public static final int AMOTION_EVENT_AXIS_SIZE = 3;
	public static final int AMOTION_EVENT_AXIS_THROTTLE = 19;
	public static final int AMOTION_EVENT_AXIS_TILT = 25;
	public static final int AMOTION_EVENT_AXIS_TOOL_MAJOR = 6;
	public static final int AMOTION_EVENT_AXIS_TOOL_MINOR = 7;
	public static final int AMOTION_EVENT_AXIS_TOUCH_MAJOR = 4;
	public static final int AMOTION_EVENT_AXIS_TOUCH_MINOR = 5;
	public static final int AMOTION_EVENT_AXIS_VSCROLL = 9;
	public static final int AMOTION_EVENT_AXIS_WHEEL = 21;
	public static final int AMOTION_EVENT_AXIS_X = 0;
	public static final int AMOTION_EVENT_AXIS_Y = 1;
	public static final int AMOTION_EVENT_AXIS_Z = 11;

	/**
	 * Indexed by axis id 0..47, this holds the last value sent to native code; one array serves
	 * all devices.
	 */
	public float []s_fAxisListOld;
	public EventAxis(){
		s_fAxisListOld = new float[AMOTION_EVENT_AXIS_MAX];
		for(int i=0; i<AMOTION_EVENT_AXIS_MAX; i++){
			s_fAxisListOld[i] = 0;
		}
	}

	/**
	 * 手柄之类移动轴
	 *
	 * 由操纵杆、滚轮、手柄等操作引发的轴数据移动
	 */
	public void CheckChange(MotionEvent event)
	{
		// ACTION_MASK strips the pointer-index bits, so only the action kind is compared.
		int nCode = (event.getAction() & MotionEvent.ACTION_MASK);
		if (nCode != MotionEvent.ACTION_MOVE) {
			return;		// 非轴移动
		}
		for(int i=0; i<AMOTION_EVENT_AXIS_MAX; i++){
			// Only pointer index 0 of the event is read for each axis.
			float fValue = event.getAxisValue(i, 0);
			// 轴0、轴1的值大于1时视为0
			if(i==0 || i==1)
			{
				// Values above 1 on axes 0 and 1 become 0 both for the stick bits and for the
				// value forwarded to native code.
				if(fValue>1.0f)
				{
					fValue= 0;
				}
				CheckStickPadMsg(event.getDeviceId(), i, fValue);
			}

			// Changes under 0.0002 are skipped without updating the stored value, so slow drift is
			// still sent once it adds up past the threshold.
			if(Math.abs(fValue - s_fAxisListOld[i])<0.0002f)
				continue;
			GL2JNILib.axis(event.getDeviceId(), i, fValue);
			s_fAxisListOld[i] = fValue;
		}
	}

	/**
	 * 检测两个摇杆的轴值，并修改对应设备ID上标识的摇杆 是否在正方向、负方向的标志mask
	 * <p>
	 *       位置0代表前，1代表后，2代表左，3代表右
	 *     </p>
	 *
	 * @param nDevID  设备id
	 * @param nMsgIndex 横轴(0)或竖轴(1)
	 * @param fValue  摇杆前的当前轴值， [-1 到 1]
	 */
	private void CheckStickPadMsg(int nDevID, int nMsgIndex, float fValue)
	{
		// 如果不是轴0或轴1，则不处理，直接返回
		if(nMsgIndex != 0 && nMsgIndex != 1)
		{
			return;
		}

		// 获取设备索引
		int nDevIndex = GetDevIndex(nDevID);
		if(nDevIndex < 0)
		{
			return;
		}

		final float fSmall = 0.04f;		//横向浮动小于0.04即当做无动作

		// One bit per device slot, e.g. slot 2 gives mask 4.
		int nMask = (1<<nDevIndex);
		if(nMsgIndex == 0)	//当在横轴上时
		{
			// Each direction bit is set or cleared on every event, so with a dead zone of 0.04 a
			// value of 0.03 clears both bits, and 0.5 sets right while clearing left.
			if(fValue > fSmall){    //向右
				m_StickMask[3] |= nMask;	//stick右
			}
			else{
				m_StickMask[3] &= (~nMask);
			}


			if(fValue < -fSmall){	//向左
				m_StickMask[2] |= nMask;	//stick左
			}
			else{
				m_StickMask[2] &= (~nMask);
			}
		}
		else if(nMsgIndex == 1){
			// On axis 1 a positive value sets index 1 (back) and a negative one sets index 0
			// (front).
			if(fValue > fSmall)
			{
				m_StickMask[1] |= nMask;
			}
			else{
				m_StickMask[1] &= ~nMask;
			}

			if(fValue < -fSmall)
			{
				m_StickMask[0] |= nMask;
			}
			else{
				m_StickMask[0] &= ~nMask;
			}
		}
	}

	/**
	 * The word order front, back, left, right matches KEYCODE_DPAD_UP, DOWN, LEFT, RIGHT, which
	 * are consecutive key codes, so AllowKeyDown indexes with nKeyCode - KEYCODE_DPAD_UP.
	 */
	public int[] m_StickMask = {0,0,0,0};	//前后左右轴标记

	public static final int STICK_NUM_MAX = 10;	//摇杆最多支持10个
	/**
	 * 设备ID列表
	 */
	public int[] m_arrayDevID = {0,0,0,0,0,0,0,0,0,0};

	/**
	 * 获取设备索引
	 * <p>
	 *     用于多个设备检测摇杆的代码
	 * </p>
	 * @return 设备ID在此列表中的位置；如果未找到，则计入新设备后返回其序号；
	 *        如果列表已满则返回 -1
	 *        (将不会进行摇杆检测）
	 */
	public int GetDevIndex(int nDevID)
	{
		// The first free slot is remembered during the scan, but a matching ID anywhere in the
		// array still wins; an unknown ID is registered as a side effect.
		int nDevNull = -1;
		int i = 0;
		for(; i<STICK_NUM_MAX; ++i)
		{
			if(m_arrayDevID[i] == nDevID)
			{
				return i;
			}else if(nDevNull<0 && m_arrayDevID[i] == 0)
			{
				nDevNull = i;
			}
		}

		if(i>=STICK_NUM_MAX && nDevNull >= 0)	//没有找到
		{
			// 计入新发现的设备
			m_arrayDevID[nDevNull] = nDevID;
			return nDevNull;
		}
		return -1;
	}

	/**
	 * 是否允许按键处理（操纵杆是否是用户的最后一次操作，而非轴触发引发的按键变化）
	 * @param nDevID  设备id
	 * @param nKeyCode 按键码
	 * @return true- 可以按键， false - 已经发过这个按键，因为用户已经操作了摇杆
	 */
	public boolean AllowKeyDown(int nDevID, int nKeyCode)
	{
		// 检测是否为方向键（上下左右）
		if(nKeyCode>=KeyEvent.KEYCODE_DPAD_UP && nKeyCode<=KeyEvent.KEYCODE_DPAD_RIGHT)
		{
			// This lookup can register a device not yet seen, taking a slot even for a plain key
			// press.
			int nDevIndex = GetDevIndex(nDevID);
			if(nDevIndex >= 0)
			{
				int nMask = (1<<nDevIndex);
				// 该方向上摇杆已偏出
				if(((m_StickMask[nKeyCode-KeyEvent.KEYCODE_DPAD_UP]) & nMask)!=0)
				{
					return false; // 摇杆轴值已经处理了，本键就不应再处理了
				}
			}
		}
		return true;
	}

	/**
	 * 出现新设备ID，添加入列表
	 */
	public void AddDev(int nDevID)
	{
		// This does the same registration as GetDevIndex without returning the slot; once all ten
		// slots are taken, new IDs are ignored.
		int nAddIndex = -1;
		int i=0;
		for(; i<STICK_NUM_MAX; ++i)
		{
			if(m_arrayDevID[i] == nDevID)
			{
				return;
			}
			if(nAddIndex == -1 && m_arrayDevID[i] == 0)
			{
				nAddIndex = i;
			}
		}
		// 如果在STICK_NUM_MAX以内，则添加该设备进入列表。不处理超过STICK_NUM_MAX的多个设备ID的情况
		if(i>=STICK_NUM_MAX && nAddIndex != -1)
		{
			m_arrayDevID[nAddIndex] = nDevID;
		}
	}

	/**
	 * 移除设备ID，设置为0
	 */
	public void DelDev(int nDevID)
	{
		// Every slot holding this ID is cleared, with its stick mask bits, so that a device that
		// takes the slot later starts with its stick centred.
		for(int i=0; i< STICK_NUM_MAX; ++i)
		{
			if(m_arrayDevID[i] == nDevID)
			{
				m_arrayDevID[i] = 0;
				for(int j=0; j<m_StickMask.length; ++j)
				{
					m_StickMask[j] &= ~(1<<i);
				}
			}
		}
	}

	/**
	 * 输出设备ID列表
	 */
	public void ShowDev()
	{
		String sShow = "EventAxis::ShowDev(): ";
		for(int i=0; i< STICK_NUM_MAX; ++i)
		{
			if(m_arrayDevID[i] != 0)
			{
				// IDs are appended with no separator, so IDs 5 and 12 print as "512".
				sShow += m_arrayDevID[i];
			}
		}

		GL2JNILib.javatrace(5,sShow);
		LOGGER.debug(sShow);
	}
}
