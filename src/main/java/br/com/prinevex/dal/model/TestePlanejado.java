/*
 * Planned test with a fixed id plus links to its Projeto and TipoTeste.
 */
package br.com.prinevex.dal.model;

public class TestePlanejado {

	private Long id;
	private Projeto projeto;
	private TipoTeste tipoTeste;

	/**
	 * This is the only constructor and id has no setter, so the id never changes and there is no
	 * no-argument constructor.
	 */
	public TestePlanejado(Long id) {
		this.id = id;
	}

	public Long getId() {
		return id;
	}

	public Projeto getProjeto() {
		return projeto;
	}

	public void setProjeto(Projeto projeto) {
		this.projeto = projeto;
	}

	public TipoTeste getTipoTeste() {
		return tipoTeste;
	}

	public void setTipoTeste(TipoTeste tipoTeste) {
		this.tipoTeste = tipoTeste;
	}

	@Override
	public String toString() {
		return "TestePlanejado [id=" + id + ", projeto=" + projeto + ", tipoTeste=" + tipoTeste + "]";
	}
}
