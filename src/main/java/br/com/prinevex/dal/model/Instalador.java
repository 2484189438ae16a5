/*
 * Mutable id and name pair held by HistoricoTermo; toString shows both fields, with null for any
 * field that is unset.
 */
package br.com.prinevex.dal.model;

public class Instalador {

	private Long id;
	private String nome;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	@Override
	public String toString() {
		return "Instalador [id=" + id + ", nome=" + nome + "]";
	}
}
