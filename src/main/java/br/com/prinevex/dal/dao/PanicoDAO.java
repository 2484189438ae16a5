package br.com.prinevex.dal.dao;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Repository;

/**
 * Panicos pendentes e o historico mensal de panicos (panico_historico_yyyyMM).
 */
@Repository
public class PanicoDAO {

	@Autowired
	private JdbcTemplate jdbcTemplate;

	/**
	 * Conta os panicos do equipamento e tipo: pendentes, no historico do mes (tabela com o sufixo
	 * yyyyMM dado) e o total. idProjetoTeste so identifica o teste que pergunta.
	 */
	public Map<String, Object> buscarPanico(Long idProjetoTeste, Long equoid, Long tipoPanico, String tabela) {
		return jdbcTemplate.queryForMap("SELECT p.pendentes + h.historico AS contador, p.pendentes, h.historico FROM"
				+ " (SELECT count(*)::integer AS pendentes FROM panico_pendente WHERE papequoid = ? AND paptipo = ?"
				+ " AND papdt_baixa IS NULL) p, (SELECT count(*)::integer AS historico FROM panico_historico_"
				+ Integer.parseInt(tabela) + " WHERE phequoid = ? AND phtipo = ?) h", equoid, tipoPanico, equoid, tipoPanico);
	}

	/**
	 * O panico pendente mais antigo do equipamento, do tipo dado ou de qualquer tipo quando nulo.
	 */
	public Long buscarIdPanicoPendente(Long equoid, Long tipoPanico) {
		return jdbcTemplate.queryForObject("SELECT min(papoid) FROM panico_pendente WHERE papequoid = ?"
				+ " AND (CAST(? AS bigint) IS NULL OR paptipo = ?) AND papdt_baixa IS NULL", Long.class, equoid,
				tipoPanico, tipoPanico);
	}

	public Integer panicoPendente(Long usuoid, Long papoid) {
		return jdbcTemplate.queryForObject("SELECT count(*)::integer FROM panico_pendente WHERE papoid = ?"
				+ " AND papdt_baixa IS NULL", Integer.class, papoid);
	}

	/**
	 * Baixa o panico pendente pelo usuario.
	 */
	public Integer panicoD(Long usuoid, Long papoid) {
		return jdbcTemplate.update("UPDATE panico_pendente SET papdt_baixa = now(), papusuoid_baixa = ?"
				+ " WHERE papoid = ? AND papdt_baixa IS NULL", usuoid, papoid);
	}

	/**
	 * Panicos ainda pendentes do equipamento do veiculo.
	 */
	public Integer buscarPanicosAtivos(Long veioid) {
		return jdbcTemplate.queryForObject("SELECT count(*)::integer FROM panico_pendente pap"
				+ " JOIN contrato con ON con.conequoid = pap.papequoid WHERE con.conveioid = ? AND pap.papdt_baixa IS NULL",
				Integer.class, veioid);
	}
}
