/*
 * Loads a service order with the contract graph around it and answers single-value lookups keyed
 * by order or plate. buscarOs uses LEFT JOINs so one row comes back even when links are missing,
 * and its mapper builds only the parts whose keys are not null. Every method uses queryForObject,
 * so a missing row throws rather than returning null.
 */
package br.com.prinevex.dal.dao;

import br.com.prinevex.dal.model.Contrato;
import br.com.prinevex.dal.model.Equipamento;
import br.com.prinevex.dal.model.Gerenciadora;
import br.com.prinevex.dal.model.OrdemServico;
import br.com.prinevex.dal.model.TipoContrato;
import br.com.prinevex.dal.model.Veiculo;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Repository;

@Repository
public class OrdemServicoDAO {

	@Autowired
	private JdbcTemplate jdbcTemplate;

	/**
	 * Ordem de servico com contrato, tipo de contrato, veiculo, gerenciadora e equipamento (versao,
	 * projeto e classe). Partes ausentes vem nulas, para que OrdemServicoBC as recuse.
	 */
	public OrdemServico buscarOs(Long ordoid) {
		// The version and project columns come from Mapeamentos.COLUNAS_VERSAO, which
		// Mapeamentos.versao reads below. The LEFT JOINs keep the order row when its contract,
		// vehicle, manager or equipment is absent.
		return jdbcTemplate.queryForObject("SELECT ord.ordoid, con.connumero, con.conini_vigencia, tpc.tpcoid,"
				+ " vei.veioid, vei.veiplaca, ger.geroid, ger.gernome, equ.equoid," + Mapeamentos.COLUNAS_VERSAO
				+ " FROM ordem_servico ord LEFT JOIN contrato con ON con.connumero = ord.ordconnumero"
				+ " LEFT JOIN tipo_contrato tpc ON tpc.tpcoid = con.contpcoid LEFT JOIN veiculo vei ON vei.veioid = con.conveioid"
				+ " LEFT JOIN gerenciadora ger ON ger.geroid = con.congeroid LEFT JOIN equipamento equ ON equ.equoid = con.conequoid"
				+ " LEFT JOIN equipamento_versao eve ON eve.eveoid = equ.equeveoid"
				+ " LEFT JOIN equipamento_projeto epro ON epro.eproid = eve.eveeproid WHERE ord.ordoid = ?", (rs, i) -> {
					OrdemServico os = new OrdemServico();
					os.setId(rs.getLong("ordoid"));
					// Without a contract the order is returned with only its id, and its contract
					// stays null.
					if (rs.getObject("connumero") == null) {
						return os;
					}
					Contrato contrato = new Contrato(rs.getLong("connumero"));
					contrato.setIniVigencia(rs.getDate("conini_vigencia"));
					// The type is set only when present; otherwise getTipoContrato stays null.
					if (rs.getObject("tpcoid") != null) {
						contrato.setTipoContrato(new TipoContrato());
						contrato.getTipoContrato().setId(rs.getLong("tpcoid"));
					}
					// Unlike the type and the manager, the vehicle object is always created.
					// getObject with Long.class leaves its id null when the contract has no
					// vehicle.
					contrato.setVeiculo(new Veiculo());
					contrato.getVeiculo().setId(rs.getObject("veioid", Long.class));
					contrato.getVeiculo().setPlaca(rs.getString("veiplaca"));
					if (rs.getObject("geroid") != null) {
						contrato.setGerenciadora(new Gerenciadora());
						contrato.getGerenciadora().setId(rs.getLong("geroid"));
						contrato.getGerenciadora().setNome(rs.getString("gernome"));
					}
					if (rs.getObject("equoid") != null) {
						Equipamento equipamento = new Equipamento();
						equipamento.setId(rs.getLong("equoid"));
						// A version is built only when the equipment has one, and
						// Mapeamentos.versao also fills its project and class from the same row.
						if (rs.getObject("eveoid") != null) {
							equipamento.setVersao(Mapeamentos.versao(rs));
							// Mapeamentos.projeto builds a project even when every project column
							// is NULL (its id reads as 0), so it is cleared here to keep a missing
							// project null.
							if (rs.getObject("eproid") == null) {
								equipamento.getVersao().setProjeto(null);
							}
						}
						contrato.setEquipamento(equipamento);
					}
					os.setContrato(contrato);
					return os;
				}, ordoid);
	}

	/**
	 * Equipamento acessorio do item da ordem com a obrigacao dada.
	 */
	public Long buscarRefAcessorio(Long ordoid, Long obroid) {
		// Returns the item's ositrefioid, and throws when no item or more than one matches the
		// order and obligation.
		return jdbcTemplate.queryForObject("SELECT ositrefioid FROM ordem_servico_item WHERE ositordoid = ?"
				+ " AND ositobroid = ?", Long.class, ordoid, obroid);
	}

	/**
	 * The inner joins drop an order that has no contract or equipment, so such an order throws
	 * EmptyResultDataAccessException.
	 */
	public String buscarEsn(Long ordoid) {
		return jdbcTemplate.queryForObject("SELECT equ.equesn FROM ordem_servico ord"
				+ " JOIN contrato con ON con.connumero = ord.ordconnumero JOIN equipamento equ ON equ.equoid = con.conequoid"
				+ " WHERE ord.ordoid = ?", String.class, ordoid);
	}

	/**
	 * Tipo do equipamento instalado no veiculo da placa.
	 */
	public Integer buscarIdEquipamento(String placa) {
		// The plate is matched exactly. A plate with several contracts throws, because
		// queryForObject expects a single row.
		return jdbcTemplate.queryForObject("SELECT equ.equeqtoid FROM veiculo vei JOIN contrato con ON con.conveioid = vei.veioid"
				+ " JOIN equipamento equ ON equ.equoid = con.conequoid WHERE vei.veiplaca = ?", Integer.class, placa);
	}
}
