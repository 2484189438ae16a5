/*
 * Lists the planned tests that apply to a service order, each with its test type, description and
 * order id. The joins run from the order to its contract, equipment, version and project, then to
 * the project's non-deleted planned tests and their types.
 */
package br.com.prinevex.dal.dao;

import br.com.prinevex.dal.model.OrdemServico;
import br.com.prinevex.dal.model.TesteEquipamentoView;
import br.com.prinevex.dal.model.TestePlanejado;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Repository;

@Repository
public class TesteEquipamentoViewDAO {

	@Autowired
	private JdbcTemplate jdbcTemplate;

	/**
	 * Testes planejados do projeto do equipamento do contrato da ordem de servico.
	 */
	public List<TesteEquipamentoView> buscarDadosPorOrdoid(Long ordoid) {
		// With inner joins, a break anywhere in the chain (no contract, equipment or version)
		// gives an empty list. The type columns come from Mapeamentos.COLUNAS_TIPO_TESTE and are
		// read by Mapeamentos.tipoTeste.
		return jdbcTemplate.query("SELECT ord.ordoid, eptp.eptpoid, eptt.epttdescricao," + Mapeamentos.COLUNAS_TIPO_TESTE
				+ " FROM ordem_servico ord JOIN contrato con ON con.connumero = ord.ordconnumero"
				+ " JOIN equipamento equ ON equ.equoid = con.conequoid JOIN equipamento_versao eve ON eve.eveoid = equ.equeveoid"
				+ " JOIN equipamento_projeto_teste_planejado eptp ON eptp.eptpeproid = eve.eveeproid"
				+ " AND eptp.eptpdt_exclusao IS NULL JOIN equipamento_projeto_tipo_teste eptt ON eptt.epttoid = eptp.eptpepttoid"
				+ " WHERE ord.ordoid = ? ORDER BY eptp.eptpoid", (rs, i) -> {
					TesteEquipamentoView view = new TesteEquipamentoView();
					view.setTestePlanejado(new TestePlanejado(rs.getLong("eptpoid")));
					view.setTipoTestePlanejado(Mapeamentos.tipoTeste(rs));
					view.setTipoTeste(rs.getString("epttdescricao"));
					// Only the order id is filled; the rest of the OrdemServico stays unset.
					view.setOrdemServico(new OrdemServico());
					view.getOrdemServico().setId(rs.getLong("ordoid"));
					return view;
				}, ordoid);
	}
}
