/*
 * Static helpers that retype a Map<String, Object> into a map with one value type, and that
 * collect the repeated elements of a collection.
 */
package br.com.prinevex.bll.util;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class CollectionUtils {
    
    /**
     * da um cast de Map<String, Object> pra Map<String, Integer>
     * 
     * @param map
     */
    public static Map<String, Integer> convertToIntegerMap(Map<String, Object> map ) {
        Map<String, Integer> dMap = new HashMap<String, Integer>();
        for ( Map.Entry<String, Object> m : map.entrySet() ) {
            // A direct cast: any value that is not an Integer throws ClassCastException, while
            // null values pass through as null.
            dMap.put(m.getKey(), (Integer) m.getValue() );
        }
        return dMap;
    }
    
    public static Map<String, Boolean> convertToBooleanMap(Map<String, Object> map ) {
        Map<String, Boolean> dMap = new HashMap<String, Boolean>();
        for ( Map.Entry<String, Object> m : map.entrySet() ) {
            dMap.put(m.getKey(), (Boolean) m.getValue() );
        }
        return dMap;
    }
    
    public static Map<String, String> convertToStringMap(Map<String, Object> map ) {
        Map<String, String> dMap = new HashMap<String, String>();
        for ( Map.Entry<String, Object> m : map.entrySet() ) {
            // String.valueOf turns a null value into the text "null" rather than a null entry.
            dMap.put(m.getKey(), String.valueOf(m.getValue()) );
        }
        return dMap;
    }
    
    /**
     * Extract duplicates from a collection as a new one.
     * @param <T>
     * @param list
     */
    public static <T> Set<T> findDuplicates(Collection<T> list)
    {

        // LinkedHashSet keeps the order in which each element is first seen repeated, and each
        // duplicate appears once however often it recurs.
        Set<T> duplicates = new LinkedHashSet<T>();
        Set<T> uniques = new HashSet<T>();

        for(T t : list)
        {
            // add returns false when the element is already present, so [a, b, a, c, b, a] yields
            // [a, b].
            if(!uniques.add(t))
            {
                duplicates.add(t);
            }
        }

        return duplicates;
    }

}
