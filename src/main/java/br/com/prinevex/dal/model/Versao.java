/*
 * Version record with an id, the Projeto it belongs to and a Classe. Equipamento reaches its
 * project through getVersao().getProjeto(), and toString nests both linked objects' toString.
 */
package br.com.prinevex.dal.model;

public class Versao {

	private Long id;
	private Projeto projeto;
	private Classe classe;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Projeto getProjeto() {
		return projeto;
	}

	public void setProjeto(Projeto projeto) {
		this.projeto = projeto;
	}

	public Classe getClasse() {
		return classe;
	}

	public void setClasse(Classe classe) {
		this.classe = classe;
	}

	@Override
	public String toString() {
		return "Versao [id=" + id + ", projeto=" + projeto + ", classe=" + classe + "]";
	}
}
