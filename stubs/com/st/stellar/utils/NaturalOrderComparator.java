/*
 * Stand-in for the natural order comparator of the Stellar tool plug-ins, which this project
 * does not have. It hands on to ICU4J's collator with numeric collation: "L2" comes before "L10".
 */
package com.st.stellar.utils;

import java.util.Comparator;

import com.ibm.icu.text.RuleBasedCollator;
import com.ibm.icu.util.ULocale;

public class NaturalOrderComparator implements Comparator<String> {

	private final RuleBasedCollator collator = (RuleBasedCollator) RuleBasedCollator.getInstance(ULocale.ROOT);

	public NaturalOrderComparator() {
		collator.setNumericCollation(true);
	}

	@Override
	public int compare(String first, String second) {
		return collator.compare(first, second);
	}
}
