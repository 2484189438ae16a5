/*
 * Turns result-set rows into model objects for DAO queries that select the same columns, so each
 * column list and its reader stay in step. A query appends COLUNAS_VERSAO or COLUNAS_TIPO_TESTE to
 * its SELECT, and its row mapper then calls versao or tipoTeste on the current row. versao builds
 * the project by calling projeto on that same row. The methods only read the current row and never
 * move the cursor.
 */
package br.com.prinevex.dal.dao;

import br.com.prinevex.dal.model.Classe;
import br.com.prinevex.dal.model.Projeto;
import br.com.prinevex.dal.model.TipoTeste;
import br.com.prinevex.dal.model.Versao;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Leitura das partes do modelo que varios DAOs selecionam com as mesmas colunas.
 */
final class Mapeamentos {

	/** Colunas lidas por {@link #versao}. */
	static final String COLUNAS_VERSAO = " eve.eveoid, epro.eproid, epro.epronome, epro.eprotempo_posicao_final_seg,"
			+ " epro.eprotempo_expiracao_bloqueio_min, eve.eveeqcoid";

	/** Colunas lidas por {@link #tipoTeste}. */
	static final String COLUNAS_TIPO_TESTE = " eptt.epttoid, eptt.epttsigla, eptt.epttvalida_posicao,"
			+ " eptt.epttverifica_porta, eptt.epttsatelital, eptt.epttenvia_config, eptt.epttacao";

	/**
	 * Private, so the class is used only through its static members.
	 */
	private Mapeamentos() {
	}

	static Projeto projeto(ResultSet rs) throws SQLException {
		Projeto projeto = new Projeto();
		projeto.setId(rs.getLong("eproid"));
		projeto.setNome(rs.getString("epronome"));
		// getObject with Integer.class keeps a SQL NULL as null, where getInt would give 0.
		projeto.setTempoPosicaoFinalSeg(rs.getObject("eprotempo_posicao_final_seg", Integer.class));
		projeto.setTempoExpiracaoBloqueioMin(rs.getObject("eprotempo_expiracao_bloqueio_min", Integer.class));
		return projeto;
	}

	static Versao versao(ResultSet rs) throws SQLException {
		Versao versao = new Versao();
		versao.setId(rs.getLong("eveoid"));
		versao.setProjeto(projeto(rs));
		// Only the class id is filled, read from the version's eveeqcoid column; getLong gives 0
		// when that column is NULL.
		versao.setClasse(new Classe());
		versao.getClasse().setId(rs.getLong("eveeqcoid"));
		return versao;
	}

	static TipoTeste tipoTeste(ResultSet rs) throws SQLException {
		TipoTeste tipo = new TipoTeste();
		tipo.setId(rs.getLong("epttoid"));
		tipo.setSiglaTeste(rs.getString("epttsigla"));
		// getBoolean yields false for a NULL flag, so an unset flag reads as off.
		tipo.setIndValidaPosicao(rs.getBoolean("epttvalida_posicao"));
		tipo.setIndVerificacaoPortas(rs.getBoolean("epttverifica_porta"));
		tipo.setIndSatelital(rs.getBoolean("epttsatelital"));
		tipo.setIndEnviaConfig(rs.getBoolean("epttenvia_config"));
		tipo.setIndAcao(rs.getBoolean("epttacao"));
		return tipo;
	}
}
