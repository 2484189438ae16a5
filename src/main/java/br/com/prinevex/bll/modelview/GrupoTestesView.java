/*
 * Holds a named group of tests for display: its name, a nullable execute-all flag and a list of
 * simplified tests. Equality and hash code use only the name, so two groups with the same name
 * match in sets and maps whatever tests they hold.
 */
package br.com.prinevex.bll.modelview;

import br.com.prinevex.dal.model.SimplifiedTeste;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Grupo de testes mostrado ao instalador. Dois grupos sao iguais quando tem o mesmo nome.
 */
public class GrupoTestesView {

	private String nome;
	private Boolean executarTudo;
	/**
	 * There is no setter for the list, so callers fill it by adding to the list that getTestes
	 * returns.
	 */
	private List<SimplifiedTeste> testes = new ArrayList<SimplifiedTeste>();

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public Boolean getExecutarTudo() {
		return executarTudo;
	}

	public void setExecutarTudo(Boolean executarTudo) {
		this.executarTudo = executarTudo;
	}

	public List<SimplifiedTeste> getTestes() {
		return testes;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof GrupoTestesView && Objects.equals(nome, ((GrupoTestesView) obj).nome);
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(nome);
	}
}
