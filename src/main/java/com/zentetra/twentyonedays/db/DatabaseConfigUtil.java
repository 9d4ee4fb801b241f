/*
 * Standalone program that writes the ORMLite table config file DatabaseHelper loads.
 */
package com.zentetra.twentyonedays.db;

import com.j256.ormlite.android.apptools.OrmLiteConfigUtil;

public class DatabaseConfigUtil extends OrmLiteConfigUtil {

	public static void main(String[] args) throws Exception {
		writeConfigFile("ormlite_config.txt");
	}
}
