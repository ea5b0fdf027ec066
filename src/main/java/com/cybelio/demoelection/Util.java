/*
 * Static values shared between screens; FullString is set by SearchByVoter's share handler and
 * rendered by WebViewActivity.
 */
package com.cybelio.demoelection;

public class Util {
	public static String Boothid;
	public static String DBPathFull;
	public static String FullString,
			username1 = "booth_wise_voterlist1",
			username2 = "family_wise_voterlist",
			username3 = "boothw_wise_election_officer",
			username4 = "booth_summery";
}
