/*
 * String helpers for CPF numbers; isCPFValid only checks that the value is non-empty and has
 * exactly 11 digits once non-digits are removed, so "123.456.789-09" passes.
 */
package br.com.prinevex.bll.util;

import org.springframework.util.StringUtils;

public class CPFUtils {
	
	public static String removeNonNumeric(String cpf) {
		return cpf.replaceAll("\\D+","");
	}
	
	public static String removeLeadingZeros(String cpf) {
		return cpf.replaceAll("^0+", ""); 
	}
	
	public static boolean isCPFValid(String cpf) {
		if(!StringUtils.hasLength(cpf)) {
			return false;
		}
		if(removeNonNumeric(cpf).length() != 11) {
			return false;
		}
		return true;
	}

}
