/*
 * Writes test data through the DAO classes on the click thread: one profile, then a step record
 * and ten detail rows for each day. Each day's record gets a sessionId equal to its day offset i,
 * and its details are looked up by that session id and a rounded time window.
 */
package com.landevia.pedometer.activity;

import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;

import com.landevia.pedometer.database.dao.StepDetail;
import com.landevia.pedometer.database.dao.StepRecord;
import com.landevia.pedometer.database.dao.UserProfile;
import com.landevia.pedometer.util.DateUtils;

// Fills the database with a sample user profile and 30 days of sample records.
final class TestDataClickListener
        implements OnClickListener{
      final TestActivity activity;
      
      TestDataClickListener(TestActivity activity) {
         super();
         this.activity = activity;
     }

     @Override
     public final void onClick(View v) {
         Log.d("Pedometer", "..........start...............");
        
         UserProfile userProfile = new UserProfile(activity.getApplicationContext());
         userProfile.timeStamp = String.valueOf(System.currentTimeMillis());
         userProfile.goal = "10000";
         userProfile.weight = "65";
         userProfile.height = "70";
         userProfile.age = "28";
         userProfile.status = "0";
         userProfile.serialNumber = "2222xxx";
         userProfile.gender = "0";
         userProfile.insert();
         
         for(int i = 0 ;i <30

        		 ; i ++){
            StepRecord record = new StepRecord(activity);
            record.step = i * 10 + 1020;
            // The 1000L makes this long arithmetic: for i = 29 the offset is 2,505,600,000 ms,
            // which is past Integer.MAX_VALUE. For i = 2 the day is startOfToday minus
            // 172,800,000, with step 1040, calories 1020 and distance 22.
            long today = DateUtils.startOfToday()
            		-1000L*60*60*24*i;
            record.timeStamp = String.valueOf(today);
            record.timeDate = String.valueOf(today);
            record.calories = i * 10 + 1000;
            record.distance = i * 10 + 2;
            
            record.sessionId  = i+"";
            record.insert();
            
            String startTime = String.valueOf(DateUtils.roundDownTo20Minutes(today));
            String endTime = String.valueOf(DateUtils.roundUpTo20Minutes(today));
            StepDetail detail = new StepDetail(activity);

        	Log.d("Pedometer", "the sid is"+record.sessionId+
        			"the startTime"+startTime+"the endTIme"+endTime);

			// Checked once per day, before the inner loop, so all ten passes take the same branch.
			boolean exist = detail.existsBySession(record.sessionId,startTime,endTime);

            for(int j = 0 ;j < 10; j ++){

                // Existing details are updated through one reused object. Each pass overwrites its
                // fields before update(), so the j = 9 values are the last written.
                if(exist){
            		detail.step = j + 200;
            		detail.runningStep = j + 300;
            		detail.calories = j + 11; 
                    detail.distance = j + 22;  
                    detail.status = 0;
                    detail.timeStamp = "" + System.currentTimeMillis();
                    detail.update();
            		
            	}else {
            		detail.step = j + 200;
                    detail.calories = j + 300; 
                    detail.distance = j + 11;               
                    detail.sessionId = record.sessionId;
                    detail.status = 0;
                    // Each new detail is moved forward by j twenty-minute slots; j = 3 adds
                    // 3,600,000 ms to both rounded bounds.
                    detail.startTime = String.valueOf(DateUtils.roundDownTo20Minutes(today) + j*20*60*1000L);
                	Log.d("Pedometer", "the time "+detail.startTime);
                    detail.endTime = String.valueOf(DateUtils.roundUpTo20Minutes(today) + j*20*60*1000L);
                    detail.timeDate = "" + System.currentTimeMillis();
                    detail.timeStamp = "" + System.currentTimeMillis();
                    detail.insert();
            	}
            }         
         }
         Log.d("Pedometer", "..........end...............");
     }
 }
