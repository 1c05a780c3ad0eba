/*
 * Turns gyroscope and rotation-vector events into smoothed triples for the engine through
 * GL2JNILib.sensor, using one shared instance. The two sensors register and unregister separately,
 * each tracked by its own started flag, though stop ends both. setUseSensors(false) stops them and
 * makes every later start do nothing until it is set true again.
 */
package com.gdmap;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.android.gl2jni.GL2JNILib;

/**
 * The gyroscope and the orientation sensors of the game: their readings, smoothed by the filter
 * factors, go to the engine (sensor type 1 gyroscope, 2 orientation). Sensors the device lacks are
 * skipped.
 */
public class GameSensorManager implements SensorEventListener {
	private static final GameSensorManager INSTANCE = new GameSensorManager();
	private SensorManager sensorManager;
	private boolean useSensors = true;
	private boolean gyroStarted;
	private boolean orientationStarted;
	/**
	 * 1 passes readings through unchanged; 0 freezes the value at its starting zero.
	 */
	private float filterGyro = 1f;
	private float filterOrientation = 1f;
	/**
	 * Smoothed values kept across events; they start at zero, so with a filter below 1 the first
	 * readings climb up from zero.
	 */
	private final float[] gyro = new float[3];
	private final float[] orientation = new float[3];
	/**
	 * Reused 3x3 rotation matrix, so each orientation event allocates only its angle array.
	 */
	private final float[] rotation = new float[9];

	public static GameSensorManager getInstance() {
		return INSTANCE;
	}

	public void init(Context context) {
		// Must run before start or startOrientaion; until then register returns false.
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
	}

	public void setUseSensors(boolean useSensors) {
		this.useSensors = useSensors;
		if (!useSensors) {
			stop();
		}
	}

	/** The share of a new gyroscope reading in the smoothed value (1 = no smoothing). */
	public void setFilterGyro(float filter) {
		filterGyro = filter;
	}

	/** The share of a new orientation reading in the smoothed value (1 = no smoothing). */
	public void setFilterHorizontaOrienation(float filter) {
		filterOrientation = filter;
	}

	public void start() {
		// register runs first, so a failed repeat call leaves an earlier true flag as it was.
		gyroStarted = register(Sensor.TYPE_GYROSCOPE) || gyroStarted;
	}

	public void startOrientaion() {
		orientationStarted = register(Sensor.TYPE_ROTATION_VECTOR) || orientationStarted;
	}

	private boolean register(int type) {
		if (sensorManager == null || !useSensors) {
			return false;
		}
		Sensor sensor = sensorManager.getDefaultSensor(type);
		// A missing sensor or a refused registration gives false; events arrive at the game delay
		// rate.
		return sensor != null && sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
	}

	public void stop() {
		// Unregisters only a sensor this manager started; the flag is cleared either way.
		if (sensorManager != null && gyroStarted) {
			Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
			if (sensor != null) {
				sensorManager.unregisterListener(this, sensor);
			}
		}
		gyroStarted = false;
		stopOrientaion();
	}

	public void stopOrientaion() {
		if (sensorManager != null && orientationStarted) {
			Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
			if (sensor != null) {
				sensorManager.unregisterListener(this, sensor);
			}
		}
		orientationStarted = false;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
			smooth(gyro, event.values, filterGyro);
			GL2JNILib.sensor(1, gyro[0], gyro[1], gyro[2]);
		} else if (event.sensor.getType() == Sensor.TYPE_ROTATION_VECTOR) {
			float[] angles = new float[3];
			// Rotation vector to matrix, then to azimuth, pitch and roll in radians, which are
			// turned into degrees before smoothing.
			SensorManager.getRotationMatrixFromVector(rotation, event.values);
			SensorManager.getOrientation(rotation, angles);
			for (int i = 0; i < 3; i++) {
				angles[i] = (float) Math.toDegrees(angles[i]);
			}
			smooth(orientation, angles, filterOrientation);
			GL2JNILib.sensor(2, orientation[0], orientation[1], orientation[2]);
		}
	}

	private static void smooth(float[] state, float[] reading, float filter) {
		for (int i = 0; i < 3; i++) {
			// Moves each value the filter's share of the way to the reading: state 0, reading 10,
			// filter 0.25 gives 2.5, then 4.375 if the next reading is also 10.
			state[i] += filter * (reading[i] - state[i]);
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
