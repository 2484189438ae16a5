/*
 * Holds only an abreviatura string, null until set; the class has no toString.
 */
package br.com.prinevex.dal.model;

public class Parametro {

	private String abreviatura;

	public String getAbreviatura() {
		return abreviatura;
	}

	public void setAbreviatura(String abreviatura) {
		this.abreviatura = abreviatura;
	}
}
