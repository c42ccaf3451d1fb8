// Stand-in for Couchbase Lite 1.x (not served): in-memory document store, members the app calls only.
package com.couchbase.lite;

import java.text.Collator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Orders view keys as JSON collation does: null, false, true, numbers, strings (Unicode order),
 * arrays (item by item), objects.
 */
final class Collation {

    private static final Collator STRINGS = Collator.getInstance(Locale.ROOT);

    private Collation() {
    }

    static int compare(Object a, Object b) {
        int rankA = rank(a);
        int rankB = rank(b);
        if (rankA != rankB) {
            return rankA < rankB ? -1 : 1;
        }
        switch (rankA) {
            case 3:
                return compareNumbers((Number) a, (Number) b);
            case 4:
                return compareStrings(a.toString(), b.toString());
            case 5:
                return compareLists((List<?>) a, (List<?>) b);
            case 6:
                return compareMaps((Map<?, ?>) a, (Map<?, ?>) b);
            default:
                return 0;
        }
    }

    private static int rank(Object value) {
        if (value == null) {
            return 0;
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? 2 : 1;
        }
        if (value instanceof Number) {
            return 3;
        }
        if (value instanceof List) {
            return 5;
        }
        if (value instanceof Map) {
            return 6;
        }
        return 4;
    }

    private static int compareNumbers(Number a, Number b) {
        // Two integral numbers are compared exactly as longs here, whereas Couchbase Lite's JSON
        // collation reads every number as a double, so large longs that round to the same double
        // tie there but are ordered in this stub.
        if (isIntegral(a) && isIntegral(b)) {
            return Long.compare(a.longValue(), b.longValue());
        }
        return Double.compare(a.doubleValue(), b.doubleValue());
    }

    private static boolean isIntegral(Number n) {
        return n instanceof Long || n instanceof Integer || n instanceof Short || n instanceof Byte;
    }

    private static int compareStrings(String a, String b) {
        int order;
        synchronized (STRINGS) {
            order = STRINGS.compare(a, b);
        }
        return order != 0 ? order : a.compareTo(b);
    }

    private static int compareLists(List<?> a, List<?> b) {
        for (int i = 0; i < a.size() && i < b.size(); i++) {
            int order = compare(a.get(i), b.get(i));
            if (order != 0) {
                return order;
            }
        }
        return Integer.compare(a.size(), b.size());
    }

    private static int compareMaps(Map<?, ?> a, Map<?, ?> b) {
        Iterator<? extends Map.Entry<?, ?>> itA = a.entrySet().iterator();
        Iterator<? extends Map.Entry<?, ?>> itB = b.entrySet().iterator();
        while (itA.hasNext() && itB.hasNext()) {
            Map.Entry<?, ?> entryA = itA.next();
            Map.Entry<?, ?> entryB = itB.next();
            int order = compareStrings(String.valueOf(entryA.getKey()), String.valueOf(entryB.getKey()));
            if (order == 0) {
                order = compare(entryA.getValue(), entryB.getValue());
            }
            if (order != 0) {
                return order;
            }
        }
        return Integer.compare(a.size(), b.size());
    }
}
