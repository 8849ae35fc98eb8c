/*
 * Bridges operations to a dispatcher that lives in another installed package. The constructor
 * loads that package's code, checks that it shares this app's signature, and creates an instance
 * by reflection. runOperation then forwards each operation name and its params to the instance's
 * own runOperation method and returns the Message it gives back. A setup failure is only logged
 * and leaves dispatcher null, and after that every call returns a Message with what set to 0.
 */
package com.htc.socialnetwork.facebook.method;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Message;
import android.os.Process;
import android.util.Log;

import com.htc.sphere.operation.OperationRunner;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class FacebookDispatcher extends OperationRunner {
	/**
	 * Null when the package, the class or the constructor could not be loaded, or when the
	 * signatures did not match.
	 */
	public Object dispatcher;

	/**
	 * Looked up on the first runOperation call and reused after that.
	 */
	Method runOperationMethod;

	public FacebookDispatcher(Context context) {
		try {
			Context packageContext = context.createPackageContext(
					"com.htc.sense.socialnetwork.facebook", Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
			// That code runs in this process, so its package must be signed with this app's key.
			if (context.getPackageManager().checkSignatures(Process.myUid(),
					packageContext.getApplicationInfo().uid) != PackageManager.SIGNATURE_MATCH) {
				throw new SecurityException("engine package is not signed with this app's key");
			}

			// Load the engine's dispatcher through the Facebook package's class loader
			Class<?> cls = packageContext.getClassLoader().loadClass(
					"com.htc.engine.facebook.FacebookDispatcher");
			Constructor<?> constructor = cls.getConstructor();
			// Needs a public no-argument constructor; an exception thrown inside it arrives as
			// InvocationTargetException and is only logged.
			dispatcher = constructor.newInstance();

		} catch (ClassNotFoundException e) {
			Log.e("FacebookEngine", "reflection error", e);
		} catch (SecurityException e) {
			Log.e("FacebookEngine", "reflection error", e);
		} catch (NoSuchMethodException e) {
			Log.e("FacebookEngine", "reflection error", e);
		} catch (IllegalArgumentException e) {
			Log.e("FacebookEngine", "reflection error", e);
		} catch (InstantiationException e) {
			Log.e("FacebookEngine", "reflection error", e);
		} catch (IllegalAccessException e) {
			Log.e("FacebookEngine", "reflection error", e);
		} catch (InvocationTargetException e) {
			Log.e("FacebookEngine", "reflection error", e);
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("FacebookEngine", "reflection error", e);
		}

	}

	@Override
	public Message runOperation(String operation, Object params) {
		Message msg = Message.obtain();
		// Without a loaded engine the caller gets a failed message, what 0 and no obj.
		if (dispatcher == null) {
			msg.what = 0;
			return msg;
		}
		try {
			if (runOperationMethod == null) {
				// Found by its name and the parameter types String and Object on the loaded class;
				// if it is missing, NoSuchMethodException is caught below.
				runOperationMethod = dispatcher.getClass().getMethod("runOperation", String.class, Object.class);

			}

			// The engine must return a Message or null; any other type throws ClassCastException,
			// which is not caught here.
			return (Message) runOperationMethod.invoke(dispatcher, operation, params);

		} catch (IllegalArgumentException e) {
			// Each reflection failure stores its exception in obj and then falls through to the
			// result with what set to 0.
			msg.obj = e;
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			msg.obj = e;
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			msg.obj = e;
			e.printStackTrace();
		} catch (SecurityException e) {
			msg.obj = e;
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			msg.obj = e;
			e.printStackTrace();
		}

		msg.what = 0;
		return msg;
	}

}
