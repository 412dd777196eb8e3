/*
 * Holds a fixed table of app entries and answers whether a package and activity class pair is in
 * it. Each entry carries a package name, an activity class name and a third value; isKnownApp
 * reads only the first two. An entry with a package name matches that package, either for any
 * class when its class name is null or for that exact class; an entry without a package name
 * matches on its class name alone. The result is a plain yes or no, so the order of entries never
 * changes the answer.
 */
package com.prinedex.slauncher;

/**
 * Well-known applications, matched by package name and/or activity class name.
 */
public class KnownAppRegistry {
	/**
	 * Entries in the first group have a package name, and those after the class-name-only comment
	 * have a null package. Some packages appear more than once, for example one entry with a null
	 * class name plus entries naming single classes; since a null class name already matches every
	 * class of that package, the extra entries for it never change isKnownApp's answer. The third
	 * value is an underscore-prefixed string or null and is not read anywhere in this class. The
	 * array is shared and mutable: getKnownApps hands out this same instance.
	 */
	static final AppEntry[] KNOWN_APPS = { 
			new AppEntry("com.android.browser", null, "_browser"),
			new AppEntry("com.google.android.calendar", null, "_calendar"),
			new AppEntry("com.android.contacts", "com.android.contacts.DialtactsContactsEntryActivity", "_contact"),
			new AppEntry("com.android.contacts",	"com.android.contacts.DialtactsActivity", "_phone"),
			new AppEntry("com.google.android.music", null, "_music"),
			new AppEntry("com.android.settings", null, "_setting"),
			new AppEntry("com.android.settings", "com.android.settings.Settings", "_setting"),
			new AppEntry("com.android.vending", null, null),
			new AppEntry("com.google.android.gallery3d", null, "_gallery"),
			new AppEntry("com.google.android.apps.genie", null, null),
			new AppEntry("com.google.android.gm", null, null),
			new AppEntry("com.google.android.email", null, "_email"),
			new AppEntry("com.google.android.googlequicksearchbox", null, null),
			new AppEntry("com.google.android.apps.maps",
					"com.google.android.maps.driveabout.app.DestinationActivity", null),
			new AppEntry("com.google.android.apps.maps", "com.google.android.maps.MapsActivity", null),
			new AppEntry("com.google.android.apps.maps",	"com.google.android.maps.LatitudeActivity", null),
			new AppEntry("com.google.android.apps.maps", "com.google.android.maps.PlacesActivity", null),
			new AppEntry("com.google.android.talk", null, null),
			new AppEntry("com.google.android.voicesearch", null, null),
			new AppEntry("com.google.android.youtube", null, null),     
			new AppEntry("com.google.android.camera", null, "_camera"),
			new AppEntry("com.android.calculator2", null, null),	        
	        new AppEntry("com.google.android.deskclock", null, "_clock"),
	        new AppEntry("com.android.contacts","com.android.contacts.activities.PeopleActivity","_contact"),
	        new AppEntry("com.android.contacts","com.android.contacts.activities.DialtactsActivity","_phone"),
	        new AppEntry("com.google.android.browser", null, "_browser"), 
	        new AppEntry("com.android.contacts", "com.sec.android.app.contacts.PhoneBookTopMenuActivity","_contact"),
	        new AppEntry("com.sec.android.app.dialertab","com.sec.android.app.dialertab.DialerTabActivity","_phone"),
	        new AppEntry("com.android.contacts","com.sec.android.app.contacts.DialerEntryActivity","_phone"),
	        new AppEntry("com.android.contacts","com.sec.android.app.contacts.ContactsEntryActivity","_contact"),
	        new AppEntry("com.android.contacts","com.android.contacts.PhoneContactsActivity","_phone"),
	        new AppEntry("com.android.contacts", "com.sec.android.app.contacts.PhoneBookSplitTopMenuActivity","_contact"),
	        new AppEntry("kr.co.rightbrain.scalculator", null, null),
	        new AppEntry("com.sec.android.app.dialertop","com.sec.android.app.dialertop.TwelveKeyDialer","_phone"), 
	        new AppEntry("com.android.htccontacts", "com.android.htccontacts.ContactsTabActivity","_contact" ),
	        new AppEntry("com.android.htcdialer", null, "_phone" ), 
	        new AppEntry("com.sec.android.app.calculator", null, null),
	        new AppEntry("com.sec.android.app.camera", null, "_camera"),
	        new AppEntry("com.sec.android.app.clockpackage", null, "_clock"),
	        new AppEntry("com.sec.android.app.dmb", null, null),
	        new AppEntry("com.sec.android.app.music", null, "_music"),
	        new AppEntry("com.sec.mms", null, "_mms"),
	        new AppEntry("com.android.mms", null, "_mms"),
	        new AppEntry("com.sec.android.mms.kor", null, "_mms"),
	        new AppEntry("com.cooliris.media", null, "_gallery"),
	        new AppEntry("com.htc.music", null, "_music"),
	        new AppEntry("com.htc.android.mail", null, "_email"),
	        new AppEntry("com.htc.calendar", null, "_calendar"),
	        new AppEntry("com.android.camera","com.android.camera.CameraEntry","_camera"),
	        new AppEntry("com.htc.album", null, "_gallery"),    
	        new AppEntry("com.android.camera", null, "_camera"),
	        new AppEntry("com.lge.camera", null, "_camera"),  
	        new AppEntry("com.android.calendar", null, "_calendar"),
	        new AppEntry("com.android.email", null, "_email"),
	        new AppEntry("com.android.deskclock", null, "_clock"),
	        new AppEntry("com.lge.clock", null, "_clock"),
	        new AppEntry("com.android.music", null, "_music"),
	        new AppEntry("com.lge.tdmb", null, null),  
	        new AppEntry("com.btb.ums", null, "_mms"), 
	        new AppEntry("com.lge.message", null, "_mms"),
	        new AppEntry("com.lge.email", null, "_email"),
	        new AppEntry("com.android.lgecamera", null, "_camera"),
	        new AppEntry("com.lge.sizechangable.weather", null, null), 
	        new AppEntry("com.pantech.app.camera", null, "_camera"),
	        new AppEntry("com.pantech.app.mms.skt", null, "_mms"),	    
	        new AppEntry("com.pantech.app.mms", null, "_mms"), 
	        new AppEntry("com.kt.mmsclient", null, "_mms" ),
	        new AppEntry("com.android.alarmclock", null, "_clock"),
	        new AppEntry("com.pantech.app.tdmb_ef12.skt", null, null),
	        new AppEntry("com.pantech.app.tdmb", null, null),
	        new AppEntry("com.pantech.app.skyengcalculator", null, null),
	        new AppEntry("com.pantech.app.skysettings", null, "_setting"),
	        new AppEntry("com.pantech.app.music.lgu", null, "_music"),        
	        new AppEntry("com.htc.album.allvideos", null, null),        
	        new AppEntry("com.lge.media", null, null),
	        new AppEntry("com.lge.videoplayer", null, null),
	        new AppEntry("com.pantech.app.smartplayer", null, null),
	        new AppEntry("com.pantech.app.skymovie.lgu", null, null),
	        new AppEntry("com.sec.android.app.videoplayer", null, null),
	        new AppEntry("com.motorola.blur.conversations", null, "_mms"),
	        new AppEntry("com.motorola.blurgallery", null, "_gallery"),
	        new AppEntry("com.motorola.Camera", "com.motorola.Camera.Camera", "_camera"),
	        new AppEntry("com.motorola.blur.email", null, "_email"),
	        new AppEntry("com.motorola.blur.alarmclock", null, "_clock"),
	        new AppEntry("com.android.htccontacts","com.android.htccontacts.BrowseLayerCarouselActivity","_contact" ),
	        new AppEntry("com.htc.android.worldclock","com.htc.android.worldclock.WorldClockTabControl", "_clock"),
	        // entries matched by activity class name only
	        new AppEntry(null, "com.android.vending.AssetBrowserActivity", null),
	        new AppEntry(null, "com.android.contacts.PhoneContactsActivity", "_phone"),

	        new AppEntry(null, "com.sec.android.app.dialertop.TwelveKeyDialer", "_phone"),
	        new AppEntry(null, "com.sec.android.app.dialertab.DialerTabActivity", "_phone"),
	        new AppEntry(null, "com.android.contacts.activities.DialtactsActivity", "_phone"),
	        
	        new AppEntry(null, "com.android.contacts.activities.PeopleActivity", "_contact"),
	        new AppEntry(null, "com.android.contacts.DialtactsContactsEntryActivity", "_contact"),
	        new AppEntry(null, "com.sec.android.app.contacts.PhoneBookTopMenuActivity", "_contact"),
	        new AppEntry(null, "com.android.mms.ui.ConversationList", "_mms"),
	        new AppEntry(null, "com.sec.mms.Mms", "_mms"),
	        new AppEntry(null, "com.android.mms.ui.ConversationComposer", "_mms"),
	        new AppEntry(null, "com.sec.android.mms.kor.ui.list.ListFragmentActivity", "_mms"),
	        new AppEntry(null, "com.google.android.gm.ConversationListActivityGmail", null),
	        new AppEntry(null, "com.android.email.activity.Welcome", "_email"),
	        new AppEntry(null, "com.android.deskclock.DeskClock", "_clock"),
	        new AppEntry(null, "com.sec.android.app.clockpackage.ClockPackage", "_clock"),
	        new AppEntry(null, "com.android.calculator2.Calculator", null),
	        new AppEntry(null, "com.sec.android.app.calculator.Calculator", null),

	        new AppEntry(null, "com.sec.android.app.popupcalculator.Calculator", null),
	        new AppEntry(null, "com.android.calendar.AllInOneActivity", "_calendar"),
	        new AppEntry(null, "com.android.calendar.LaunchActivity", "_calendar"),
	        new AppEntry(null, "com.android.camera.Camera", "_camera"),
	        new AppEntry(null, "com.sec.android.app.camera.Camera", "_camera"),
	        new AppEntry(null, "com.android.gallery3d.app.Gallery", "_gallery"),
	        new AppEntry(null, "com.cooliris.media.Gallery", "_gallery"),
	        new AppEntry(null, "com.sec.android.gallery3d.app.Gallery", "_gallery"),
	        new AppEntry(null, "com.android.music.activitymanagement.TopLevelActivity", "_music"),
	        new AppEntry(null, "com.sec.android.app.music.list.activity.MpMainTabActivity", "_music"),
	        new AppEntry(null, "com.sec.android.app.music.MusicBrowserTabActivity", "_music"),
	        new AppEntry(null, "com.android.browser.BrowserActivity", "_browser"),
	        new AppEntry(null, "com.google.android.maps.MapsActivity", null),
	        new AppEntry(null, "com.google.android.maps.LatitudeActivity", null),
	        new AppEntry(null, "com.google.android.maps.driveabout.app.DestinationActivity", null),
	        new AppEntry(null, "com.google.android.maps.PlacesActivity", null),
	        new AppEntry(null, "com.android.settings.Settings", "_setting"),
	        new AppEntry(null, "com.google.android.talk.SigningInActivity", null),
	        new AppEntry(null, "com.google.android.googlequicksearchbox.SearchActivity", null),
	        new AppEntry(null, "com.android.voicedialer.VoiceDialerActivity", null),
	        new AppEntry(null, "com.google.android.voicesearch.RecognitionActivity", null),
	        new AppEntry(null, "com.google.android.youtube.app.honeycomb.Shell$HomeActivity", null),
	        new AppEntry(null, "com.google.android.youtube.HomeActivity", null),
	        new AppEntry(null, "com.google.android.apps.genie.geniewidget.activities.NewsActivity", null),
	        new AppEntry(null, "com.sec.android.app.dmb.activity.DMBStarterActivity", null),
	        new AppEntry(null, "com.sec.android.app.dmb.activity.DMBFullScreenView", null),
	        new AppEntry(null, "com.android.videoeditor.ProjectsActivity", null),
	        new AppEntry(null, "com.sec.android.app.videoplayer.activity.MainTab", null),
	        new AppEntry(null, "com.android.providers.downloads.ui.DownloadList", null),
	        new AppEntry(null, "com.android.providers.downloads.ui.DownloadsListTab", null),
	        new AppEntry(null, "com.sec.android.EDictionary.DioDictActivity", null),
	        new AppEntry(null, "com.diotek.diodict3.phone.DioAuthActivity", null),
	        new AppEntry(null, "com.kakao.talk.activity.SplashActivity", null),
	        new AppEntry(null, "com.facebook.katana.LoginActivity", null),
	        new AppEntry(null, "com.twitter.android.StartActivity", null),
	        new AppEntry(null, "com.sec.android.app.memo.Memo", null),
	        new AppEntry(null, "com.sec.android.widgetapp.q1_penmemo.MemoListActivity", null),
	        new AppEntry(null, "com.android.task.TaskLaunchActivity", null),
	        new AppEntry(null, "com.sec.android.app.contacts.RecntcallEntryActivity", null),
	};

	/**
	 * Returns the array itself rather than a copy, so a caller that writes into it changes what
	 * isKnownApp sees for every later caller.
	 */
	public static AppEntry[] getKnownApps() {
		return KNOWN_APPS;
	}
	
	/**
	 * Returns true as soon as any entry matches, else false. Example: ("com.android.mms",
	 * anything) matches the package-only entry; (null, "com.android.calculator2.Calculator")
	 * matches a class-only entry; ("com.android.contacts", "X") fails every contacts entry, since
	 * all name specific classes, and also fails every class-only entry, so the result is false.
	 * Null arguments are tolerated: equals(null) is false, so they simply never match.
	 */
	public static boolean isKnownApp(String packageName, String className) {

		// Overwritten on every pass of the loop, so only the last comparison is ever held in it.
		boolean packagePass = false;

		for (AppEntry entry : KnownAppRegistry.getKnownApps()) {
			// A null entry package means class-only matching, and a null entry class name must not
			// match there, so such an entry could never match anything. With a package present,
			// the package must be equal and the class name must be either absent from the entry or
			// equal to the argument.
			packagePass = (entry.packageName == null) ? (entry.className != null && entry.className.equals(className))
					: (entry.packageName.equals(packageName) && (entry.className == null || entry.className.equals(className)));

			if (packagePass)
				return true;
		}

		// Reached only when no entry matched, including an empty table, so the value is always
		// false here.
		return packagePass;
	}

}
