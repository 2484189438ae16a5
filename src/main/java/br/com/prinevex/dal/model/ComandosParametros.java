/*
 * Pairs a Parametro with its default value and a newLine flag. All three stay null until their
 * setters run.
 */
package br.com.prinevex.dal.model;

public class ComandosParametros {

	private Parametro parametro;
	private String valorDefaultParametro;
	/**
	 * A boxed Boolean, so an unset flag is null, and unboxing it in a condition throws
	 * NullPointerException.
	 */
	private Boolean newLine;

	public Parametro getParametro() {
		return parametro;
	}

	public void setParametro(Parametro parametro) {
		this.parametro = parametro;
	}

	public String getValorDefaultParametro() {
		return valorDefaultParametro;
	}

	public void setValorDefaultParametro(String valorDefaultParametro) {
		this.valorDefaultParametro = valorDefaultParametro;
	}

	public Boolean getNewLine() {
		return newLine;
	}

	public void setNewLine(Boolean newLine) {
		this.newLine = newLine;
	}
}
