/*
 * setup does nothing, and log only prints the throwable's stack trace to standard error.
 */
package com.cylatra.application;

public class ExternalCrashing
{
	public static void setup()
	{
	}
	
	public static void log(Throwable err)
	{	
        err.printStackTrace();
	}
}
