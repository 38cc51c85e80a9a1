/*
 * Base activity that forwards every lifecycle step and back press to the shared RAMManager,
 * passing the flags given at construction. The manager is notified after the framework's own
 * handling for create, start and stop, and before it for pause, resume and destroy.
 */
package com.teltavex.shapeswipe.android;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.teltavex.ram.RAMManager;

public class ActivityBase extends FragmentActivity
{
	// Config
	private final boolean OUTPUT_LIFECYCLE = false;
	
	// Vars
	int m_ramActivityFlags = 0;
	
	// Public
	ActivityBase(int ramActivityFlags)
	{
		super();
		
		m_ramActivityFlags = ramActivityFlags;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		RAMManager.manager().onActivityCreate(this, m_ramActivityFlags);
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
		
		RAMManager.manager().onActivityStart(this, m_ramActivityFlags);
	}
	
	@Override
	protected void onPause()
	{
		RAMManager.manager().onActivityPause(this, m_ramActivityFlags);
		
		super.onPause();
	}
	
	@Override
	protected void onResume()
	{
		RAMManager.manager().onActivityResume(this, m_ramActivityFlags);
		
		super.onResume();
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
		
		RAMManager.manager().onActivityStop(this, m_ramActivityFlags);
	}
	
	@Override
	protected void onDestroy()
	{
		RAMManager.manager().onActivityDestroy(this, m_ramActivityFlags);
		
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed()
	{
		if (!handleOnBackPressed())
		{
			super.onBackPressed();
		}
	}
	
	/**
	 * Returns whether RAMManager handled the back press; onBackPressed falls back to the default
	 * behaviour only when this returns false.
	 */
	public boolean handleOnBackPressed()
	{
		return RAMManager.manager().onActivityBackPressed(this, m_ramActivityFlags);
	}
}
