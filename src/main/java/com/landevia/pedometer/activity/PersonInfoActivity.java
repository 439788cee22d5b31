/*
 * Lets the user view and edit a profile of sex, height, weight, birthday and daily step target.
 * onCreate loads the stored UserProfile, copies its values into the string fields with defaults,
 * binds each PullUpView row to a picker opener and shows the values. The string fields are the
 * working copy: saveUserInfo writes them back, updating or inserting the profile, and then starts
 * a user info sync. Both the title bar back button and the back key save before the screen closes.
 */
package com.landevia.pedometer.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.landevia.pedometer.ArrayRes;
import com.landevia.pedometer.IdRes;
import com.landevia.pedometer.LayoutRes;
import com.landevia.pedometer.StringIds;
import com.landevia.pedometer.database.dao.UserProfile;
import com.landevia.pedometer.sync.SyncFactory;
import com.landevia.pedometer.util.StringUtils;
import com.landevia.pedometer.views.PickerDialog;
import com.landevia.pedometer.views.PullUpView;

public class PersonInfoActivity extends BaseActivity {

	
	PullUpView sexView;
	PullUpView heightView;
	PullUpView weightView;
	PullUpView ageView;
	PullUpView targetView;
	
	/**
	 * Working copies of the profile values; saveUserInfo stores whatever these hold when the
	 * screen is left, and birthday goes into the profile's age field.
	 */
	String birthday;
	String height;
	String weight;
	String sex;
	String target;
	private UserProfile personDao;
	private Button saveButton;
	/**
	 * Step and upper bound of the target list: 30000 / 1000 gives 30 values, 1000, 2000, up to
	 * 30000.
	 */
	private final int stepIncrement = 1000;
	private final int maxTarget = 30000;

	/**
	 * Returns the position of the given step target in the 1000..30000 list.
	 */
	static int targetToIndex(int target) {
		// Counts steps until the value matches, so 10000 gives 9; a target not on the list, such
		// as 1500, runs the loop out and returns 30, one past the last position.
		int index = 0;
		for (int value = 1000; value <= 30000 && target != value; value += 1000) {
			index++;
		}
		return index;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(LayoutRes.person_info_activity);
		initTitleBar();
		setTitleText(getString(StringIds.person_title));
		personDao = new  UserProfile(this);
		personDao.load(); 
		String birtDef = "1980/6/6";
		birthday = StringUtils.defaultIfEmpty(personDao.age,birtDef);
		height =   StringUtils.defaultIfEmpty(personDao.height,"170");
		weight = StringUtils.defaultIfEmpty(personDao.weight,"70")  ;
		sex =    StringUtils.defaultIfEmpty(personDao.gender,"0") ;
		target = StringUtils.defaultIfEmpty(personDao.goal,"10000");
		
		
		backButton.setOnClickListener(backClickListener);		
		sexView = (PullUpView) findViewById(IdRes.pvSex);
		heightView = (PullUpView) findViewById(IdRes.pvHeigh);
		weightView = (PullUpView) findViewById(IdRes.pvWeight);
		ageView = (PullUpView) findViewById(IdRes.pvAge);
		targetView = (PullUpView) findViewById(IdRes.pvTarget);
		// Must be read before showSex runs below, since showSex indexes into this array.
		sexOptions = getResources().getStringArray(
				ArrayRes.sex_array);
		saveButton = (Button) findViewById(IdRes.btnSave);
		saveButton.setOnClickListener(saveClickListener);
		sexView.setListener(new SexPickerOpener(this));
		heightView.setListener(new HeightPickerOpener(this));
		weightView.setListener(new WeightPickerOpener(this));
		ageView.setListener(new AgePickerOpener(this));
		// current starts at 1000 and rises by 1000 while it is at most 30000, filling indexes 0 to
		// 29, so the array size of 30 fits exactly.
		int stepNumbers = maxTarget / stepIncrement;
		String[] targetValues = new String[stepNumbers];
		int current = stepIncrement;
		int index = 0;
		while (current <= maxTarget) {
			targetValues[index] = String.valueOf(current);
			index++;
			current += stepIncrement;
		}
		
		targetView.setTipText(getString(StringIds.person_tip_title));
		targetView.setListener(new TargetPickerOpener(this,targetValues));
		
		
		showSex(sex);
		showHeight(height);
		showWeight(weight);
		showBirthday(birthday);
		showTarget(target);
		
		
	}
   /**
    * save the user info into local sqlite;
    */
    final void saveUserInfo(){

	  	Log.d("Pedometer","on back pressed..");
	  	// Recreates and reloads the profile if onCreate has not set it, so the fields below go
	  	// onto a loaded record.
	  	if(personDao == null){
	  		personDao = new  UserProfile(this);
	  		personDao.load();
	  	}
	  	personDao.goal = target;
		personDao.weight = weight;
		personDao.height = height;
		personDao.age = birthday;
		// Each save resets status to "0" and stamps the current time in milliseconds as a string.
		personDao.status = "0";
		personDao.gender = sex;
		personDao.timeStamp = ""+System.currentTimeMillis();
		Log.d("Pedometer","the user id is"+personDao.recordId);
		// A record id from load means the row exists and is updated; without one a new row is
		// inserted.
		if(personDao.recordId !=null){
			personDao.update();
		}else{
			personDao.insert();
		}
		// The sync is started only after the local write.
		SyncFactory.createSync(PersonInfoActivity.this,null).syncUserInfo();
    }
	public View.OnClickListener backClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			
			saveUserInfo();
			finish();
		}
	};

	final void showBirthday(String birth) {
		String defaultBirthDay = "1990";
		String defaultBirthMonth = "1";
		String defaultBirthDate = "1";
		String formatPattern = getString(StringIds.person_format_time);
		// A value with slashes is split into year, month and day, so "1980/6/6" is formatted with
		// 1980, 6 and 6; one with slashes but not three parts leaves the row text unchanged, and a
		// value without slashes shows 1990, 1, 1.
		if(birth != null && birth.contains("/")){
			
			String[] splits = birth.split("/");
			if (splits.length == 3) {
				defaultBirthDay = splits[0];
				defaultBirthMonth = splits[1];
				defaultBirthDate = splits[2];
				String ageValue = String.format(formatPattern, defaultBirthDay,
						defaultBirthMonth, defaultBirthDate);
				ageView.setRightText(ageValue);
			}
		}else{
			String ageValue = String.format(formatPattern, defaultBirthDay,
					defaultBirthMonth, defaultBirthDate);
			ageView.setRightText(ageValue);
		}
		
	}

	final void showWeight(String weight) {
		String defaultWeight = "70";
		String weightStringPattern = getString(StringIds.person_weight_unit_title);
		// Only null falls back to "70"; any other string, even an empty one, is formatted as it
		// is.
		if(weight != null){
			String height = String.format(weightStringPattern, weight);
			weightView.setRightText(height);
		}else{
			String height = String.format(weightStringPattern, defaultWeight);
			weightView.setRightText(height);
		}
		
	}

	final void showHeight(String height) {
		
		String heightStringPattern = getString(StringIds.person_height_unit_title);
		String defaultHeight = "170";
		
		if(height != null){
			String realHeight = String.format(heightStringPattern,
					height);
			heightView.setRightText(realHeight);
		}else{
			String realHeight = String.format(heightStringPattern,
				defaultHeight);
		    heightView.setRightText(realHeight);
		}
		
		
	}

	final void showTarget(String target) {
		
		String targetStringPattern = getString(StringIds.person_step_unit);
		String defaultTarget = "10000";
		if(target != null){
			String realTarget = String.format(targetStringPattern, target);
			targetView.setRightText(realTarget);
		}else{
			String realTarget = String.format(targetStringPattern, defaultTarget);
			targetView.setRightText(realTarget);
		}
		
	}
	String[] sexOptions;

	final void showSex(String sex) {
		String sexValue ;
		// Only "0" picks the first option; any other value, including null, shows the second.
		if("0".equals(sex)){
			sexValue = sexOptions[0];
		}else{
			sexValue = sexOptions[1];
		}
		sexView.setRightText(sexValue);
	}
	PickerDialog pickerDialog;	
	public View.OnClickListener saveClickListener = new SaveOkToastListener(this);
	@Override
	public void onBackPressed() {
		
		Log.d("Pedometer","on back key pressed..");
		saveUserInfo();
		super.onBackPressed();
				
	}
}
