/*
 * For one project, version, test type and equipment class, finds the command to send and the
 * planned test it belongs to, and assembles both into an EquipamentoComandosTeste. queryForObject
 * throws when the combination has no row or more than one.
 */
package br.com.prinevex.dal.dao;

import br.com.prinevex.dal.model.Comandos;
import br.com.prinevex.dal.model.EquipamentoComandos;
import br.com.prinevex.dal.model.EquipamentoComandosTeste;
import br.com.prinevex.dal.model.TestePlanejado;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Repository;

@Repository
public class EquipamentoComandosTesteDAO {

	@Autowired
	private JdbcTemplate jdbcTemplate;

	/**
	 * Comando e teste planejado do tipo de teste para o projeto, versao e classe do equipamento.
	 */
	public EquipamentoComandosTeste buscarEstrutura(Long codProjeto, Long codVersao, Long codTipoTeste,
			Long codEquClasse) {
		// The planned test is matched by project and test type, not through a column of ecmt. A
		// deleted or missing planned test therefore removes the whole row, and two live planned
		// tests for the pair produce two rows.
		return jdbcTemplate.queryForObject("SELECT eptp.eptpoid, epro.eproid, epro.epronome,"
				+ " epro.eprotempo_posicao_final_seg, epro.eprotempo_expiracao_bloqueio_min," + Mapeamentos.COLUNAS_TIPO_TESTE
				+ ", cmd.cmdoid, cmd.cmdmeio, cmd.cmdcomando, cmd.cmdcomando_aux FROM equipamento_comandos_teste ecmt"
				+ " JOIN comandos cmd ON cmd.cmdoid = ecmt.ecmtcmdoid JOIN equipamento_projeto epro ON epro.eproid = ecmt.ecmteproid"
				+ " JOIN equipamento_projeto_tipo_teste eptt ON eptt.epttoid = ecmt.ecmtepttoid"
				+ " JOIN equipamento_projeto_teste_planejado eptp ON eptp.eptpeproid = epro.eproid"
				+ " AND eptp.eptpepttoid = eptt.epttoid AND eptp.eptpdt_exclusao IS NULL"
				+ " WHERE ecmt.ecmteproid = ? AND ecmt.ecmteveoid = ? AND ecmt.ecmtepttoid = ? AND ecmt.ecmteqcoid = ?",
				(rs, i) -> {
					EquipamentoComandosTeste ect = new EquipamentoComandosTeste();
					ect.setTestePlanejado(new TestePlanejado(rs.getLong("eptpoid")));
					// The project and test type are built from the result set by Mapeamentos,
					// using the extra columns selected above.
					ect.getTestePlanejado().setProjeto(Mapeamentos.projeto(rs));
					ect.getTestePlanejado().setTipoTeste(Mapeamentos.tipoTeste(rs));
					// Only the command's id, medium, text and auxiliary text are filled. The
					// EquipamentoComandos wrapper carries nothing but this command.
					Comandos comandos = new Comandos();
					comandos.setId(rs.getLong("cmdoid"));
					comandos.setMeio(rs.getString("cmdmeio"));
					comandos.setComando(rs.getString("cmdcomando"));
					comandos.setComandoAux(rs.getString("cmdcomando_aux"));
					ect.setEquipamentoComandos(new EquipamentoComandos());
					ect.getEquipamentoComandos().setComandos(comandos);
					return ect;
				}, codProjeto, codVersao, codTipoTeste, codEquClasse);
	}
}
