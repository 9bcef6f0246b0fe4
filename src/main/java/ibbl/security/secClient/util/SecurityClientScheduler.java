/*
 * Starts one java.util.Timer that runs the given task first at 00:05 on the next day, then repeats
 * it every period read from the client config. The static flag means only the first schedule call
 * takes effect; later calls and their tasks are ignored.
 */
package ibbl.security.secClient.util;

import ibbl.security.secClient.config.SecurityClientConfig;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class SecurityClientScheduler{
	
	private static boolean isStarted = false;
	
	
	public SecurityClientScheduler(int corePoolSize) {
	}
	
	// First run at 00:05 AM of the next day, then repeated every configured period
	public void schedule(final TimerTask task){
		if(!isStarted()){
			Calendar cal = Calendar.getInstance();
			cal.set(Calendar.AM_PM,Calendar.AM);
			cal.set(Calendar.MILLISECOND, 0);
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.MINUTE, 5);
			cal.set(Calendar.HOUR, 0);	
			
			// For example, a call at 15:30 on the 10th first sets the time to 00:05 on the 10th,
			// then moves it to the 11th.
			cal.add(Calendar.DAY_OF_MONTH, 1);
			
			long timePeriod = SecurityClientConfig.getInstance().getSchedulerPeriod();
			
			Timer timer = new Timer();
			
			timer.schedule(task, cal.getTime(), timePeriod);
			
			isStarted=true;
		}
	}
	
	public static boolean isStarted() {
		return isStarted;
	}
}
