/*
 * Reads and updates contracts through three separate queries: the portal test expiry date, the
 * installation-test view of a contract with its equipment and latest CT status, and activation
 * data. Both reads use queryForObject, so zero or several matching rows raise an exception rather
 * than returning null.
 */
package br.com.prinevex.dal.dao;

import br.com.prinevex.dal.model.Contrato;
import br.com.prinevex.dal.model.Equipamento;
import br.com.prinevex.dal.model.Linha;
import br.com.prinevex.dal.model.StatusEquipamentoCT;
import br.com.prinevex.dal.model.TipoContrato;
import br.com.prinevex.dal.model.Veiculo;

import java.sql.Timestamp;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Repository;

@Repository
public class ContratoDAO {

	@Autowired
	private JdbcTemplate jdbcTemplate;

	/**
	 * Needs a non-null expiry calendar, which is converted to a Timestamp through its
	 * milliseconds. Returns the number of rows updated, which is 0 when no contract has that
	 * number.
	 */
	public Integer atualizaDataExpiracao(Contrato contrato) {
		return jdbcTemplate.update("UPDATE contrato SET condt_expira_teste_portal = ? WHERE connumero = ?",
				new Timestamp(contrato.getDtExpiraTestePortal().getTimeInMillis()), contrato.getNumero());
	}

	/**
	 * Contrato, tipo de contrato e o equipamento do teste (CT) com sua linha e o ultimo status de
	 * ativacao; sem status, o status vem com id e valor nulos.
	 */
	public Contrato obterDadosCT(Long cntioid) {
		// The LEFT JOIN matches only the status row whose id is the equipment's highest srectoid,
		// so at most one status joins. For example, status rows 7 and 12 for the equipment yield
		// only 12.
		return jdbcTemplate.queryForObject("SELECT con.connumero, tpc.tpcoid, tpc.tpcdescricao, tpc.tpccompany_id,"
				+ " equ.equoid, equ.equno_serie, equ.equiccid, srect.srectoid, srect.srectstatus"
				+ " FROM contrato_teste_instalacao cnti JOIN contrato con ON con.connumero = cnti.cnticonnumero"
				+ " JOIN tipo_contrato tpc ON tpc.tpcoid = con.contpcoid JOIN equipamento equ ON equ.equoid = cnti.cntiequoid"
				+ " LEFT JOIN status_retorno_equipamento_ct srect ON srect.srectoid = (SELECT max(srectoid)"
				+ " FROM status_retorno_equipamento_ct WHERE srectequoid = equ.equoid) WHERE cnti.cntioid = ?", (rs, i) -> {
					Contrato contrato = new Contrato(rs.getLong("connumero"));
					contrato.setTipoContrato(new TipoContrato());
					contrato.getTipoContrato().setId(rs.getLong("tpcoid"));
					contrato.getTipoContrato().setDescricao(rs.getString("tpcdescricao"));
					contrato.getTipoContrato().setCompanyId(rs.getString("tpccompany_id"));
					// getLong gives 0 for a NULL equno_serie, so the serial passed is 0 rather
					// than null.
					Equipamento equipamento = new Equipamento(rs.getLong("equno_serie"));
					equipamento.setId(rs.getLong("equoid"));
					equipamento.setLinha(new Linha());
					equipamento.getLinha().setIccid(rs.getString("equiccid"));
					equipamento.setStatus(new StatusEquipamentoCT());
					// getObject with Long.class leaves the status id null when the left join found
					// no status; getLong would have given 0.
					equipamento.getStatus().setId(rs.getObject("srectoid", Long.class));
					equipamento.getStatus().setStatus(rs.getString("srectstatus"));
					contrato.setEquipamento(equipamento);
					return contrato;
				}, cntioid);
	}

	/**
	 * Local de instalacao e veiculo do contrato, desde que o equipamento de serie dada exista.
	 */
	public Contrato obterDadosAtivacao(Long serial, Long numeroContrato) {
		// The serial appears only in the EXISTS clause. When no equipment has it, no row comes
		// back and queryForObject throws. The arguments are passed as numeroContrato and then
		// serial, which matches the placeholder order.
		return jdbcTemplate.queryForObject("SELECT con.connumero, con.concod_local_instalacao, vei.veiplaca"
				+ " FROM contrato con JOIN veiculo vei ON vei.veioid = con.conveioid WHERE con.connumero = ?"
				+ " AND EXISTS (SELECT 1 FROM equipamento WHERE equno_serie = ?)", (rs, i) -> {
					Contrato contrato = new Contrato(rs.getLong("connumero"));
					// getObject keeps a NULL installation location code as null.
					contrato.setCodLocalInstalacao(rs.getObject("concod_local_instalacao", Long.class));
					contrato.setVeiculo(new Veiculo());
					contrato.getVeiculo().setPlaca(rs.getString("veiplaca"));
					return contrato;
				}, numeroContrato, serial);
	}
}
