/*
 * Flat holder for one test: its id, a project test id, descriptions, group name, installation
 * port, a dependent test and a precisao value. Equality is by id only, and there is no toString
 * override, so printing one shows only the class name and hash code.
 */
package br.com.prinevex.dal.model;

import java.util.Objects;

/**
 * Teste de instalacao de uma ordem de servico, como e listado para o instalador. Dois testes sao
 * iguais quando tem o mesmo id (cntioid).
 */
public class SimplifiedTeste {

	private Long id;
	private Long idTesteProjeto;
	private String descricao;
	private String nomeGrupo;
	private String portaInstalacao;
	/**
	 * idTesteDependente and descricaoTesteDependente are set separately. Nothing here keeps them
	 * in step, so one can be null while the other is set.
	 */
	private Long idTesteDependente;
	private String descricaoTesteDependente;
	private Integer precisao;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getIdTesteProjeto() {
		return idTesteProjeto;
	}

	public void setIdTesteProjeto(Long idTesteProjeto) {
		this.idTesteProjeto = idTesteProjeto;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public String getNomeGrupo() {
		return nomeGrupo;
	}

	public void setNomeGrupo(String nomeGrupo) {
		this.nomeGrupo = nomeGrupo;
	}

	public String getPortaInstalacao() {
		return portaInstalacao;
	}

	public void setPortaInstalacao(String portaInstalacao) {
		this.portaInstalacao = portaInstalacao;
	}

	public void setIdTesteDependente(Long idTesteDependente) {
		this.idTesteDependente = idTesteDependente;
	}

	public String getDescricaoTesteDependente() {
		return descricaoTesteDependente;
	}

	public void setDescricaoTesteDependente(String descricaoTesteDependente) {
		this.descricaoTesteDependente = descricaoTesteDependente;
	}

	public Integer getPrecisao() {
		return precisao;
	}

	public void setPrecisao(Integer precisao) {
		this.precisao = precisao;
	}

	/**
	 * Two tests with null ids compare equal, so adding three unsaved tests to a HashSet leaves
	 * just one.
	 */
	@Override
	public boolean equals(Object obj) {
		return obj instanceof SimplifiedTeste && Objects.equals(id, ((SimplifiedTeste) obj).id);
	}

	/**
	 * hashCode is Objects.hashCode(id), which is 0 for a null id, so it stays consistent with
	 * equals.
	 */
	@Override
	public int hashCode() {
		return Objects.hashCode(id);
	}
}
