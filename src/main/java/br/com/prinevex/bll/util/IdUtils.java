/*
 * Treats an id as valid when it is neither null nor zero.
 */
package br.com.prinevex.bll.util;

public class IdUtils {

    public static Boolean isValid(Long id) {
	if (id == null) return Boolean.FALSE;
	if (id == 0) return Boolean.FALSE;
	return Boolean.TRUE;
    }
}
