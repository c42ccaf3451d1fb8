/*
 * Holds fixed pitch layouts for a set of formation keys. One table gives each key's number of
 * rows, and another places every player key of that formation at a row and an index within that
 * row. getFormationNumRows and getFormationDetails return the stored entries directly, while
 * getFormationDetailsAway builds a new table with the order inside each row reversed. Both tables
 * are filled by static initializers when the class loads, and no method here changes them. The two
 * tables must agree, because the mirroring method reads both.
 */
package uk.co.tallevel.common.view.matchday.match;

import java.util.HashMap;
import java.util.Map;

public class OptaFormations {
	
	/**
	 * Maps a formation key to its row count, where the count includes row 0. For most keys the
	 * count is the number of digits plus one, so "442" gives 4. get returns null for any key not
	 * listed.
	 */
	private static HashMap<String, Integer> formations = new HashMap<String, Integer>(); 
	
	static{
		
		formations.put("442", 4);
		formations.put("41212", 6);
		formations.put("433", 4);
		formations.put("451", 4);
		formations.put("4411", 5);
		formations.put("4141", 5);
		formations.put("4231", 5);
		formations.put("4321", 5);
		formations.put("532", 4);
		formations.put("541", 4);
		formations.put("352", 4);
		formations.put("343", 4);
		formations.put("31312", 6);
		formations.put("4222", 5);
		formations.put("3511", 5);
		formations.put("3421", 5);
		formations.put("3412", 5);
		formations.put("3142", 5);
		// This key gets 6 rows. Its details table sizes them 1, 3, 1, 2, 1, 3.
		formations.put("343d", 6);
		formations.put("4132", 5);
		// This key has four digits but a count of 4. Its details table has no row for the 0, so
		// rows run from 0 to 3 with sizes 1, 4, 2, 4.
		formations.put("4240", 4);
		formations.put("4312", 5);
		
	}
	
	/**
	 * Maps a formation key to a raw HashMap. Every value stored is a HashMap<String, Integer[]>
	 * from player key to {row, index within row}, both counted from 0. It holds the same 22 keys
	 * as formations.
	 */
	private static HashMap<String, HashMap> formationsDetails = new HashMap<String, HashMap>();
	
	static{
		// One variable is reused, but each table gets a new map before it is filled, so no two
		// formations share a map.
		HashMap<String, Integer[]> specific;
		
		specific = new HashMap<String, Integer[]>();
		// Row 0 of every table holds only key "1" at index 0. In every later row the indices start
		// at 0 and have no gaps, which the mirroring arithmetic relies on.
		specific.put("1", new Integer[]{0, 0});
		specific.put("2", new Integer[]{1, 0});
		specific.put("5", new Integer[]{1, 1});
		specific.put("6", new Integer[]{1, 2});
		specific.put("3", new Integer[]{1, 3});
		specific.put("7", new Integer[]{2, 0});
		specific.put("4", new Integer[]{2, 1});
		specific.put("8", new Integer[]{2, 2});
		specific.put("11", new Integer[]{2, 3});
		specific.put("10", new Integer[]{3, 0});
		specific.put("9", new Integer[]{3, 1});
		
		// The rows here hold 1, 4, 4 and 2 keys, which gives the four rows stored for "442".
		formationsDetails.put("442", specific);
		
		
		specific = new HashMap<String, Integer[]>();
		specific.put("1", new Integer[]{0, 0});
		specific.put("2", new Integer[]{1, 0});
		specific.put("5", new Integer[]{1, 1});
		specific.put("6", new Integer[]{1, 2});
		specific.put("3", new Integer[]{1, 3});
		specific.put("4", new Integer[]{2, 0});
		specific.put("7", new Integer[]{3, 0});
		specific.put("11", new Integer[]{3, 1});
		specific.put("8", new Integer[]{4, 0});
		specific.put("9", new Integer[]{5, 0});
		specific.put("10", new Integer[]{5, 1});
		
		// Six rows of sizes 1, 4, 1, 2, 1, 2. Rows 2 and 4 each hold a single key.
		formationsDetails.put("41212", specific);
		
		specific = new HashMap<String, Integer[]>();
		specific.put("1", new Integer[]{0, 0});
		specific.put("2", new Integer[]{1, 0});
		specific.put("5", new Integer[]{1, 1});
		specific.put("6", new Integer[]{1, 2});
		specific.put("3", new Integer[]{1, 3});
		specific.put("7", new Integer[]{2, 0});
		specific.put("4", new Integer[]{2, 1});
		specific.put("8", new Integer[]{2, 2});
		specific.put("10", new Integer[]{3, 0});
		specific.put("9", new Integer[]{3, 1});
		specific.put("11", new Integer[]{3, 2});
		
		formationsDetails.put("433", specific);
		

		specific = new HashMap<String, Integer[]>();
		specific.put("1", new Integer[]{0, 0});
		specific.put("2", new Integer[]{1, 0});
		specific.put("5", new Integer[]{1, 1});
		specific.put("6", new Integer[]{1, 2});
		specific.put("3", new Integer[]{1, 3});
		specific.put("7", new Integer[]{2, 0});
		specific.put("4", new Integer[]{2, 1});
		specific.put("10", new Integer[]{2, 2});
		specific.put("8", new Integer[]{2, 3});
		specific.put("11", new Integer[]{2, 4});
		specific.put("9", new Integer[]{3, 0});
		
		formationsDetails.put("451", specific);
		
		specific = new HashMap<String, Integer[]>();
		specific.put("1", new Integer[]{0, 0});
		specific.put("2", new Integer[]{1, 0});
		specific.put("5", new Integer[]{1, 1});
		specific.put("6", new Integer[]{1, 2});
		specific.put("3", new Integer[]{1, 3});
		specific.put("7", new Integer[]{2, 0});
		specific.put("4", new Integer[]{2, 1});
		specific.put("8", new Integer[]{2, 2});
		specific.put("11", new Integer[]{2, 3});
		specific.put("10", new Integer[]{3, 0});
		specific.put("9", new Integer[]{4, 0});
		
		formationsDetails.put("4411", specific);
		
		specific = new HashMap<String, Integer[]>();
		specific.put("1", new Integer[]{0, 0});
		specific.put("2", new Integer[]{1, 0});
		specific.put("5", new Integer[]{1, 1});
		specific.put("6", new Integer[]{1, 2});
		specific.put("3", new Integer[]{1, 3});
		specific.put("4", new Integer[]{2, 0});
		specific.put("7", new Integer[]{3, 0});
		specific.put("8", new Integer[]{3, 1});
		specific.put("10", new Integer[]{3, 2});
		specific.put("11", new Integer[]{3, 3});
		specific.put("9", new Integer[]{4, 0});
		
		formationsDetails.put("4141", specific);
		
		specific = new HashMap<String, Integer[]>();
		specific.put("1", new Integer[]{0, 0});
		specific.put("2", new Integer[]{1, 0});
		specific.put("5", new Integer[]{1, 1});
		specific.put("6", new Integer[]{1, 2});
		specific.put("3", new Integer[]{1, 3});
		specific.put("8", new Integer[]{2, 0});
		specific.put("4", new Integer[]{2, 1});
		specific.put("7", new Integer[]{3, 0});
		specific.put("10", new Integer[]{3, 1});
		specific.put("11", new Integer[]{3, 2});
		specific.put("9", new Integer[]{4, 0});
		
		formationsDetails.put("4231", specific);
		
		specific = new HashMap<String, Integer[]>();
		specific.put("1", new Integer[]{0, 0});
		specific.put("2", new Integer[]{1, 0});
		specific.put("5", new Integer[]{1, 1});
		specific.put("6", new Integer[]{1, 2});
		specific.put("3", new Integer[]{1, 3});
		specific.put("8", new Integer[]{2, 0});
		specific.put("4", new Integer[]{2, 1});
		specific.put("7", new Integer[]{2, 2});
		specific.put("10", new Integer[]{3, 0});
		specific.put("11", new Integer[]{3, 1});
		specific.put("9", new Integer[]{4, 0});
		
		formationsDetails.put("4321", specific);
		
		specific = new HashMap<String, Integer[]>();
		specific.put("1", new Integer[]{0, 0});
		specific.put("2", new Integer[]{1, 0});
		specific.put("6", new Integer[]{1, 1});
		specific.put("5", new Integer[]{1, 2});
		specific.put("4", new Integer[]{1, 3});
		specific.put("3", new Integer[]{1, 4});
		specific.put("7", new Integer[]{2, 0});
		specific.put("8", new Integer[]{2, 1});
		specific.put("11", new Integer[]{2, 2});
		specific.put("10", new Integer[]{3, 0});
		specific.put("9", new Integer[]{3, 1});
		
		formationsDetails.put("532", specific);
		
		specific = new HashMap<String, Integer[]>();
		specific.put("1", new Integer[]{0, 0});
		specific.put("2", new Integer[]{1, 0});
		specific.put("6", new Integer[]{1, 1});
		specific.put("5", new Integer[]{1, 2});
		specific.put("4", new Integer[]{1, 3});
		specific.put("3", new Integer[]{1, 4});
		specific.put("7", new Integer[]{2, 0});
		specific.put("8", new Integer[]{2, 1});
		specific.put("10", new Integer[]{2, 2});
		specific.put("11", new Integer[]{2, 3});
		specific.put("9", new Integer[]{3, 0});
		
		formationsDetails.put("541", specific);
		
		specific = new HashMap<String, Integer[]>();
		specific.put("1", new Integer[]{0, 0});
		specific.put("6", new Integer[]{1, 0});
		specific.put("5", new Integer[]{1, 1});
		specific.put("4", new Integer[]{1, 2});
		specific.put("2", new Integer[]{2, 0});
		specific.put("7", new Integer[]{2, 1});
		specific.put("11", new Integer[]{2, 2});
		specific.put("8", new Integer[]{2, 3});
		specific.put("3", new Integer[]{2, 4});
		specific.put("10", new Integer[]{3, 0});
		specific.put("9", new Integer[]{3, 1});
		
		// Here row 1 holds three keys and row 2 holds five. Key "2" sits at row 2, index 0, rather
		// than in row 1 as it does in "442".
		formationsDetails.put("352", specific);
		
		specific = new HashMap<String, Integer[]>();
		specific.put("1", new Integer[]{0, 0});
		specific.put("6", new Integer[]{1, 0});
		specific.put("5", new Integer[]{1, 1});
		specific.put("4", new Integer[]{1, 2});
		specific.put("2", new Integer[]{2, 0});
		specific.put("7", new Integer[]{2, 1});
		specific.put("8", new Integer[]{2, 2});
		specific.put("3", new Integer[]{2, 3});
		specific.put("10", new Integer[]{3, 0});
		specific.put("9", new Integer[]{3, 1});
		specific.put("11", new Integer[]{3, 2});
		
		formationsDetails.put("343", specific);
		
		specific = new HashMap<String, Integer[]>();
		specific.put("1", new Integer[]{0, 0});
		specific.put("6", new Integer[]{1, 0});
		specific.put("5", new Integer[]{1, 1});
		specific.put("4", new Integer[]{1, 2});
		specific.put("7", new Integer[]{2, 0});
		specific.put("2", new Integer[]{3, 0});
		specific.put("8", new Integer[]{3, 1});
		specific.put("3", new Integer[]{3, 2});
		specific.put("9", new Integer[]{4, 0});
		specific.put("10", new Integer[]{5, 0});
		specific.put("11", new Integer[]{5, 1});
		
		// Rows 2 and 4 each hold one key, which gives the six rows stored for "31312".
		formationsDetails.put("31312", specific);
		
		specific = new HashMap<String, Integer[]>();
		specific.put("1", new Integer[]{0, 0});
		specific.put("2", new Integer[]{1, 0});
		specific.put("5", new Integer[]{1, 1});
		specific.put("6", new Integer[]{1, 2});
		specific.put("3", new Integer[]{1, 3});
		specific.put("4", new Integer[]{2, 0});
		specific.put("8", new Integer[]{2, 1});
		specific.put("7", new Integer[]{3, 0});
		specific.put("11", new Integer[]{3, 1});
		specific.put("10", new Integer[]{4, 0});
		specific.put("9", new Integer[]{4, 1});
		
		formationsDetails.put("4222", specific);
		
		specific = new HashMap<String, Integer[]>();
		specific.put("1", new Integer[]{0, 0});
		specific.put("6", new Integer[]{1, 0});
		specific.put("5", new Integer[]{1, 1});
		specific.put("4", new Integer[]{1, 2});
		specific.put("2", new Integer[]{2, 0});
		specific.put("7", new Integer[]{2, 1});
		specific.put("11", new Integer[]{2, 2});
		specific.put("8", new Integer[]{2, 3});
		specific.put("3", new Integer[]{2, 4});
		specific.put("10", new Integer[]{3, 0});
		specific.put("9", new Integer[]{4, 0});
		
		formationsDetails.put("3511", specific);
		
		specific = new HashMap<String, Integer[]>();
		specific.put("1", new Integer[]{0, 0});
		specific.put("6", new Integer[]{1, 0});
		specific.put("5", new Integer[]{1, 1});
		specific.put("4", new Integer[]{1, 2});
		specific.put("2", new Integer[]{2, 0});
		specific.put("7", new Integer[]{2, 1});
		specific.put("8", new Integer[]{2, 2});
		specific.put("3", new Integer[]{2, 3});
		specific.put("10", new Integer[]{3, 0});
		specific.put("11", new Integer[]{3, 1});
		specific.put("9", new Integer[]{4, 0});
		
		formationsDetails.put("3421", specific);
		
		specific = new HashMap<String, Integer[]>();
		specific.put("1", new Integer[]{0, 0});
		specific.put("6", new Integer[]{1, 0});
		specific.put("5", new Integer[]{1, 1});
		specific.put("4", new Integer[]{1, 2});
		specific.put("2", new Integer[]{2, 0});
		specific.put("7", new Integer[]{2, 1});
		specific.put("8", new Integer[]{2, 2});
		specific.put("3", new Integer[]{2, 3});
		specific.put("9", new Integer[]{3, 0});
		specific.put("10", new Integer[]{4, 0});
		specific.put("11", new Integer[]{4, 1});
		
		formationsDetails.put("3412", specific);
		
		// The rows after row 0 hold 3, 1, 4 and 2 keys. Key "8" sits alone in row 2.
		specific = new HashMap<String, Integer[]>();
		specific.put("1", new Integer[]{0, 0});
		specific.put("5", new Integer[]{1, 0});
		specific.put("4", new Integer[]{1, 1});
		specific.put("6", new Integer[]{1, 2});
		specific.put("8", new Integer[]{2, 0});
		specific.put("2", new Integer[]{3, 0});
		specific.put("7", new Integer[]{3, 1});
		specific.put("11", new Integer[]{3, 2});
		specific.put("3", new Integer[]{3, 3});
		specific.put("9", new Integer[]{4, 0});
		specific.put("10", new Integer[]{4, 1});
		
		formationsDetails.put("3142", specific);
		
		specific = new HashMap<String, Integer[]>();
		specific.put("1", new Integer[]{0, 0});
		specific.put("6", new Integer[]{1, 0});
		specific.put("5", new Integer[]{1, 1});
		specific.put("4", new Integer[]{1, 2});
		specific.put("8", new Integer[]{2, 0});
		specific.put("2", new Integer[]{3, 0});
		specific.put("3", new Integer[]{3, 1});
		specific.put("7", new Integer[]{4, 0});
		specific.put("10", new Integer[]{5, 0});
		specific.put("9", new Integer[]{5, 1});
		specific.put("11", new Integer[]{5, 2});
		
		formationsDetails.put("343d", specific);
		
		specific = new HashMap<String, Integer[]>();
		specific.put("1", new Integer[]{0, 0});
		specific.put("2", new Integer[]{1, 0});
		specific.put("5", new Integer[]{1, 1});
		specific.put("6", new Integer[]{1, 2});
		specific.put("3", new Integer[]{1, 3});
		specific.put("4", new Integer[]{2, 0});
		specific.put("7", new Integer[]{3, 0});
		specific.put("8", new Integer[]{3, 1});
		specific.put("11", new Integer[]{3, 2});
		specific.put("9", new Integer[]{4, 0});
		specific.put("10", new Integer[]{4, 1});
		
		formationsDetails.put("4132", specific);
		
		specific = new HashMap<String, Integer[]>();
		specific.put("1", new Integer[]{0, 0});
		specific.put("2", new Integer[]{1, 0});
		specific.put("5", new Integer[]{1, 1});
		specific.put("6", new Integer[]{1, 2});
		specific.put("3", new Integer[]{1, 3});
		specific.put("4", new Integer[]{2, 0});
		specific.put("8", new Integer[]{2, 1});
		specific.put("7", new Integer[]{3, 0});
		specific.put("9", new Integer[]{3, 1});
		specific.put("10", new Integer[]{3, 2});
		specific.put("11", new Integer[]{3, 3});
		
		formationsDetails.put("4240", specific);
		
		specific = new HashMap<String, Integer[]>();
		specific.put("1", new Integer[]{0, 0});
		specific.put("2", new Integer[]{1, 0});
		specific.put("5", new Integer[]{1, 1});
		specific.put("6", new Integer[]{1, 2});
		specific.put("3", new Integer[]{1, 3});
		specific.put("7", new Integer[]{2, 0});
		specific.put("4", new Integer[]{2, 1});
		specific.put("11", new Integer[]{2, 2});
		specific.put("8", new Integer[]{3, 0});
		specific.put("9", new Integer[]{4, 0});
		specific.put("10", new Integer[]{4, 1});
		
		formationsDetails.put("4312", specific);
		
	}
	
	
	/**
	 * Returns the stored row count, or null for an unknown key. Assigning that null to an int
	 * throws NullPointerException.
	 */
	public static Integer getFormationNumRows (String f){
		return formations.get(f);
	}
	
	
	/**
	 * Returns the stored table itself rather than a copy, so a caller that changes it changes
	 * later lookups too. The raw result must be cast to HashMap<String, Integer[]> before its
	 * arrays can be read, and an unknown key gives null.
	 */
	public static HashMap getFormationDetails (String f){
		return formationsDetails.get(f);
	}
	
	/**
	 * Builds a mirrored table in which rows stay the same and each index i in a row of n keys
	 * becomes n - i - 1. The key must be present in both static tables. For an unknown key,
	 * formations.get returns null and unboxing it in the loop condition throws
	 * NullPointerException.
	 */
	public static HashMap getFormationDetailsAway (String f){
		
		//count the number of players in each row
		HashMap<Integer, Integer> rowCount = new HashMap<Integer, Integer>();
		
		// Seeds a zero count for rows 0 to count - 1, so the next loop can read and increment
		// without null checks.
		for (int i = 0; i < formations.get(f); i++){
			rowCount.put(i, 0);
		}
		
		
		// The first pass tallies the keys in each row. A row index at or above the stored count
		// would read null here and throw when unboxed.
		for (Integer[] i : ((HashMap<String, Integer[]>) formationsDetails.get(f)).values()){
			
			int row = i[0];
			int nextRowCount = rowCount.get(row);
			
			rowCount.put(row, nextRowCount+1);
			
		}
		
		//fill in details
		
		HashMap<String, Integer[]> result = new HashMap<String, Integer[]>();
		
		// The second pass needs the finished tallies, which is why counting runs as its own loop
		// first.
		for (Map.Entry<String, Integer[]> entry : ((HashMap<String, Integer[]>) formationsDetails.get(f)).entrySet() ) {
			
			String playerOpta = entry.getKey();
			
			Integer playerRow = entry.getValue()[0];
			Integer playerRowCount = rowCount.get(playerRow);
			
			// For "442", key "2" at {1, 0} in a row of 4 becomes {1, 3}, and key "3" at {1, 3}
			// becomes {1, 0}. Key "1", alone in row 0, gives 1 - 0 - 1 and stays {0, 0}.
			result.put(playerOpta, new Integer[]{entry.getValue()[0], playerRowCount - entry.getValue()[1] - 1});
			
		}
		
		// Each call returns a new map with new arrays, so editing the result leaves the stored
		// tables unchanged.
		return result;
	}

}
