/*
 * Holds a command's id, medium, main and auxiliary text and an extra parameter as plain properties
 * with no validation. All fields start null.
 */
package br.com.prinevex.dal.model;

public class Comandos {

	private Long id;
	private String meio;
	private String comando;
	private String comandoAux;
	private String paramExtra;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getMeio() {
		return meio;
	}

	public void setMeio(String meio) {
		this.meio = meio;
	}

	public String getComando() {
		return comando;
	}

	public void setComando(String comando) {
		this.comando = comando;
	}

	public String getComandoAux() {
		return comandoAux;
	}

	public void setComandoAux(String comandoAux) {
		this.comandoAux = comandoAux;
	}

	public String getParamExtra() {
		return paramExtra;
	}

	public void setParamExtra(String paramExtra) {
		this.paramExtra = paramExtra;
	}
}
