/*
 * Reads command log rows by ticket, counts and cancels a vehicle's pending commands, deletes its
 * queued commands and lists the tickets for an ESN. A command counts as pending when it has no
 * execution date, no deletion date and is not expired. Cancelling sets the deletion date, so a
 * cancelled command stops counting as pending.
 */
package br.com.prinevex.dal.dao;

import br.com.prinevex.dal.model.LogComandos;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Repository;

/**
 * Log do servidor de comandos e fila de comandos ainda nao entregues.
 */
@Repository
public class LogComandosDAO {

	/**
	 * Starts with a space because it is appended directly after AND in two statements.
	 */
	private static final String PENDENTE = " lcmdt_execucao IS NULL AND lcmdt_exclusao IS NULL AND NOT lcmexpirado";

	@Autowired
	private JdbcTemplate jdbcTemplate;

	public LogComandos buscarStatus(Long ticket) {
		// NULL dates stay null in the result. A NULL lcmexpirado reads as false, and
		// queryForObject throws when the ticket is unknown.
		return jdbcTemplate.queryForObject("SELECT lcmticket, lcmexpirado, lcmdt_execucao, lcmdt_exclusao"
				+ " FROM log_comandos WHERE lcmticket = ?", (rs, i) -> {
					LogComandos logComandos = new LogComandos();
					logComandos.setTicket(rs.getLong("lcmticket"));
					logComandos.setExpirado(rs.getBoolean("lcmexpirado"));
					logComandos.setDtExecucao(rs.getTimestamp("lcmdt_execucao"));
					logComandos.setDtExclusao(rs.getTimestamp("lcmdt_exclusao"));
					return logComandos;
				}, ticket);
	}

	public Integer pesquisarComandosPendentes(Long veioid) {
		// The count is 0 when the vehicle has no pending command.
		return jdbcTemplate.queryForObject("SELECT count(*)::integer FROM log_comandos WHERE lcmveioid = ? AND" + PENDENTE,
				Integer.class, veioid);
	}

	public Date buscarDtEnvio(Long ticket) {
		return jdbcTemplate.queryForObject("SELECT lcmdt_envio FROM log_comandos WHERE lcmticket = ?", Date.class, ticket);
	}

	/**
	 * Exclui os comandos pendentes do equipamento no veiculo.
	 */
	public Integer cancelarComando(Long esn, Long veioid, Long usuoid) {
		// Returns how many pending commands were cancelled. Executed, expired or already deleted
		// commands are left untouched.
		return jdbcTemplate.update("UPDATE log_comandos SET lcmdt_exclusao = now(), lcmusuoid_exclusao = ?"
				+ " WHERE lcmesn = ? AND lcmveioid = ? AND" + PENDENTE, usuoid, esn, veioid);
	}

	public Integer cancelarComandoFila(Long esn, Long veioid) {
		// Deletes queue rows outright instead of marking them, and returns the number removed.
		return jdbcTemplate.update("DELETE FROM fila_comandos WHERE fcmesn = ? AND fcmveioid = ?", esn, veioid);
	}

	public List<Long> buscarTickets(String esn) {
		// The ESN arrives as text and is cast to bigint in SQL, so a non-numeric ESN fails in the
		// database.
		return jdbcTemplate.queryForList("SELECT lcmticket FROM log_comandos WHERE lcmesn = ?::bigint ORDER BY lcmticket",
				Long.class, esn);
	}
}
