/*
 * Wraps one Bundle and forwards typed put and get calls to it, so subclasses carry free-form
 * key/value extras beside their own fields. setExtra replaces the whole content and addExtra
 * merges into it. Both getExtra and getExtras hand out that same live Bundle, so changes made
 * through either are seen by the holder.
 */
package com.htc.sphere.data;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * This class provide functionalities like Bundle.
 */
public class ExtrasHolder { 
	/**
	 * Final, so the holder keeps one Bundle for its whole life; setExtra clears it instead of
	 * swapping it, which keeps any reference obtained from getExtras valid.
	 */
	protected final Bundle extra = new Bundle();
	protected Bundle getExtra() {
		return extra;
	}

	public void setExtra(Bundle source){
		// Clearing first drops keys absent from source; without it the old keys would survive.
		// Passing this holder's own Bundle as source therefore leaves it empty, because it is
		// cleared before being copied.
		extra.clear();
		addExtra(source);
	}
	
	/**
	 * Merges rather than replaces: with extra {a:1} and source {a:2, b:3}, the result is {a:2,
	 * b:3}, since keys from source overwrite equal keys.
	 */
	public void addExtra(Bundle source){
		extra.putAll(source);
	}
	
	public Bundle getExtras() {
		return extra;
	}
	
	/**
	 * Returns null when the key is absent, as Bundle.get does.
	 */
	public Object getExtraValue(String key){
		return extra.get(key);
	}
	
	/**
	 * Like every put method here, a key that is already present is overwritten, even if its old
	 * value had another type.
	 */
	public void putBoolean(String key, boolean value){
		extra.putBoolean(key, value);
	}
	
	public void putBooleanArray(String key, boolean[] value){
		extra.putBooleanArray(key, value);
	}
	
	public void putBundle(String key, Bundle value){
		extra.putBundle(key, value);
	}
	
	public void putByte(String key, byte value){
		extra.putByte(key, value);
	}
	
	public void putByteArray(String key, byte[] value){
		extra.putByteArray(key, value);
	}
	
	public void putChar(String key, char value){
		extra.putChar(key, value);
	}
	
	public void putCharArray(String key, char[] value){
		extra.putCharArray(key, value);
	}
	
	public void putCharSequence(String key, CharSequence value){
		extra.putCharSequence(key, value);
	}
	
	public void putDouble(String key, double value){
		extra.putDouble(key, value);
	}
	
	public void putDoubleArray(String key, double[] value){
		extra.putDoubleArray(key, value);
	}
	
	public void putFloat(String key, float value){
		extra.putFloat(key, value);
	}
	
	public void putFloatArray(String key, float[] value){
		extra.putFloatArray(key, value);
	}
	
	public void putInt(String key, int value){
		extra.putInt(key, value);
	}
	
	public void putIntArray(String key, int[] value){
		extra.putIntArray(key, value);
	}
	
	public void putIntegerArrayList(String key, ArrayList<Integer> value){
		extra.putIntegerArrayList(key, value);
	}
	
	public void putLong(String key, long value){
		extra.putLong(key, value);
	}
	
	public void putLongArray(String key, long[] value){
		extra.putLongArray(key, value);
	}
	
	public void putParcelable(String key, Parcelable value){
		extra.putParcelable(key, value);
	}
	
	public void putParcelableArray(String key, Parcelable[] value){
		extra.putParcelableArray(key, value);
	}
	
	public void putParcelableArrayList(String key, ArrayList<? extends Parcelable> value){
		extra.putParcelableArrayList(key, value);
	}
	
	public void putSerializable(String key, Serializable value){
		extra.putSerializable(key, value);
	}
	
	public void putShort(String key, short value){
		extra.putShort(key, value);
	}
	
	public void putShortArray(String key, short[] value){
		extra.putShortArray(key, value);
	}
	
	public void putSparseParcelableArray(String key, SparseArray<? extends Parcelable> value){
		extra.putSparseParcelableArray(key, value);
	}
	
	public void putString(String key, String value){
		extra.putString(key, value);
	}
	
	public void putStringArray(String key, String[] value){
		extra.putStringArray(key, value);
	}
	
	public void putStringArrayList(String key, ArrayList<String> value){
		extra.putStringArrayList(key, value);
	}
	
	/**
	 * Bundle returns null here both for a missing key and for a key holding a value of another
	 * type.
	 */
	public ArrayList<String> getStringArrayList(String key){
		return extra.getStringArrayList(key);
	}
	
	public ArrayList<Parcelable> getParcelableArrayList(String key){
		return extra.getParcelableArrayList(key);
	}
}
