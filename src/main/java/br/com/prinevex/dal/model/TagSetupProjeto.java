/*
 * Tag and value string pair with no toString, equals or hashCode, so two pairs with the same
 * content are still distinct to collections.
 */
package br.com.prinevex.dal.model;

public class TagSetupProjeto {

	private String tag;
	private String valor;

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getValor() {
		return valor;
	}

	public void setValor(String valor) {
		this.valor = valor;
	}
}
