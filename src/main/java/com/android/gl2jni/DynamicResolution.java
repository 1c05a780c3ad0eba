/*
 * Keeps two portrait-ordered sizes: the device (surface) size and a render size derived from it by
 * a scale factor. The constructor seeds both from the display metrics. The first initViewSize call
 * replaces them with the surface size, and computeSize then rebuilds the render size either
 * directly from a factor or from a factor registered per device name through addRuleDevice.
 * computeSize reads _deviceSize, so it needs initViewSize to have run first if the surface size
 * differs from the display.
 */
package com.android.gl2jni;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;

import com.sdk.utils.log.Logger;
import com.sdk.utils.log.LoggerFactory;

import java.util.HashMap;
import java.util.Map;

public class DynamicResolution {
	private static final Logger LOGGER = LoggerFactory.getLogger(DynamicResolution.class);

	// 渲染缩放比例
	private float _scale = 1.0f;
	/**
	 * A mutable width/height pair; the getters hand out the field objects themselves, so callers
	 * see every later resize or swap.
	 */
	public static class Size {
		public int _width = 0;
		public int _height = 0;
		public Size(int width, int height)
		{
			_width = width;
			_height = height;
		}

		public void swapSize()
		{
			int tmp = _width;
			_width = _height;
			_height = tmp;
		}
	};
	private Size _deviceSize;
	private Size _renderSize;
	private Map<String, Float> _ruleDevices;
	private boolean _bInitSize = false;

	public DynamicResolution(Context context) {
		Resources rs = context.getResources();
		// The 640x960 values are overwritten on the next two lines, so only the display metrics
		// reach the sizes.
		Point windowsSize = new Point(640, 960);

		windowsSize.x = rs.getDisplayMetrics().widthPixels;
		windowsSize.y = rs.getDisplayMetrics().heightPixels;

		_deviceSize = new Size(windowsSize.x, windowsSize.y);
		_renderSize = new Size(windowsSize.x, windowsSize.y);
		_ruleDevices = new HashMap<>();
	}

	/**
	 * 初始化surface view的尺寸大小（仅首次调用生效）
	 * <p>
	 *     宽高按竖屏顺序保存，即高不小于宽
	 * </p>
	 */
	public void initViewSize(int width, int height)
	{
		if(_bInitSize == false)
		{
			_deviceSize._width = width;
			_deviceSize._height = height;
			_renderSize._width = width;
			_renderSize._height = height;

			_bInitSize = true;

			// Height is kept at least as large as width, e.g. 1920x1080 is stored as 1080x1920;
			// each size is checked on its own.
			if (_deviceSize._height < _deviceSize._width) {
				_deviceSize.swapSize();
			}
			if (_renderSize._height < _renderSize._width) {
				_renderSize.swapSize();
			}
		}
	}

	public Size getRenderSize() {
		return _renderSize;
	}

	public Size getDeviceSize() {
		return _deviceSize;
	}

	/**
	 * 增加一条和设备名称有关的渲染规则
	 *
	 * @param deviceName 设备名字
	 * @param frac       渲染缩放倍数
	 */
	public void addRuleDevice(String deviceName, float frac) {
		LOGGER.debug("addRuleDevice", "frac:" + frac);
		_ruleDevices.put(deviceName, frac);
	}

	/**
	 * 计算尺寸
	 * @param deviceName 设备名
	 */
	public void computeSize(String deviceName) {
		// Only an exact, case-sensitive name match applies a rule; with no match, the render size
		// and scale stay as they were.
		for (String key : _ruleDevices.keySet()) {
			if (key.equals(deviceName)) {
				Float frac = _ruleDevices.get(deviceName);
				LOGGER.debug("computeSize", "frac:" + frac);
				computeSize(frac);
			}
		}
	}

	public void computeSize(float frac) {
		LOGGER.debug("computeSize", "frac:" + frac);
		// The render size is reset from the device size on every call, so repeated calls do not
		// compound, e.g. 1080x1920 with 0.75 gives 810x1440 each time.
		_renderSize._width = _deviceSize._width;
		_renderSize._height = _deviceSize._height;
		if (frac != 1.0f) {
			_renderSize._width = (int) (_deviceSize._width * frac);
			// The int cast truncates, e.g. 1081 * 0.5 = 540.5 becomes 540.
			_renderSize._height = (int) (_deviceSize._height * frac);
		}
		// The factor is stored even when it is 1, so getScale reports the last value applied.
		_scale = frac;
	}

	/**
	 * 屏幕翻转时保持宽高为竖屏顺序
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		if (_deviceSize._height < _deviceSize._width) {
			_deviceSize.swapSize();
		}
		if (_renderSize._height < _renderSize._width) {
			_renderSize.swapSize();
		}
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// 横屏
		}
		else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			// 竖屏
		}
	}

	public float getScale() {
		return _scale;
	}
}
