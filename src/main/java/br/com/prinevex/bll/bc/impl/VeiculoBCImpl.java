/*
 * Spring service that wraps VeiculoDAO for vehicle data: reading and updating a vehicle's maximum
 * RPM, and finding a vehicle id from a plate, a cntioid or an order. Each method logs entry and
 * exit at debug level around a single DAO call. In the lookups, a wrong-size result becomes
 * PortalServicoException, while the update only logs it.
 */
package br.com.prinevex.bll.bc.impl;

import br.com.prinevex.bll.bc.VeiculoBC;
import br.com.prinevex.bll.exception.PortalServicoException;
import br.com.prinevex.dal.dao.VeiculoDAO;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.IncorrectResultSizeDataAccessException;
import org.springframework.stereotype.Service;

@Service
public class VeiculoBCImpl implements VeiculoBC {

	private static final Logger log = Logger.getLogger(VeiculoBCImpl.class);

	@Autowired
	private VeiculoDAO veiculoDAO;

	@Override
	public Integer buscarRPMMaximo(Long veioid) throws PortalServicoException {

		log.debug("Iniciando: buscarRPMMaximo( " + veioid + " )");

		Integer maxRpm = null;

		try {
			
			maxRpm = this.veiculoDAO.buscarRPMMaximo(veioid);

		} catch (IncorrectResultSizeDataAccessException e) {
			log.error(
					"Falha ao recuperar o rpm maximo para o veiculo :"
							+ veioid, e);
			// A result of the wrong size becomes code 0608, and the original exception is logged
			// but not chained. Other DAO exceptions pass through unwrapped.
			throw new PortalServicoException("0608");
		}

		log.debug("Encerrando: buscarRPMMaximo( " + veioid + " )");

		return maxRpm;

	}
	
	@Override
	public Integer updateRPMMaximo(Long veioid, Long rpmMax) {
		
		log.debug("Iniciando: updateRPMMaximo( " + veioid + ", " + rpmMax + " )");
		
		Integer affectedRows = null;
		try {
			
			affectedRows = this.veiculoDAO.updateRPMMaximo(veioid, rpmMax);
			
		} catch (IncorrectResultSizeDataAccessException e) {
			// Unlike the lookups, this failure is swallowed: affectedRows stays null and the
			// caller gets null instead of an exception, so it must check for that.
			log.error(
					"Falha ao atualizar rpm maximo", e);
		}
		
		log.debug("Encerrando: updateRPMMaximo( " + veioid + ", " + rpmMax + " )");
		
		return affectedRows;
		
	}
	
	@Override
	public Long buscarVeioid(String placa) throws PortalServicoException {

		log.debug("Iniciando: buscarVeioid( " + placa + " )");

		Long veioid = null;

		try {

			veioid = this.veiculoDAO.buscarId(placa);

		} catch (IncorrectResultSizeDataAccessException e) {
			log.error("Falha ao buscar id do veiculo por placa:" + placa, e);
			// All three id lookups share code 0609, so only the logged message tells whether the
			// plate, cntioid or order lookup failed.
			throw new PortalServicoException("0609");
		}

		log.debug("Encerrando: buscarVeioid( " + placa + " )");

		return veioid;
	}
	
	@Override
	public Long buscarVeioId(Long cntioid) throws PortalServicoException {

		log.debug("Iniciando: buscarVeioid( " + cntioid + " )");

		Long veioid = null;

		try {

			veioid = this.veiculoDAO.buscarId(cntioid);

		} catch (IncorrectResultSizeDataAccessException e) {
			log.error("Falha ao buscar id do veiculo por cntioid:" + cntioid, e);
			throw new PortalServicoException("0609");
		}

		log.debug("Encerrando: buscarVeioid( " + cntioid + " )");

		return veioid;
	}

	@Override
	public Long buscarVeioIdByOs(Long ordoid) throws PortalServicoException {

		log.debug("Iniciando: buscarVeioid( " + ordoid + " )");

		Long veioid = null;

		try {

			veioid = this.veiculoDAO.buscarIdByOs(ordoid);

		} catch (IncorrectResultSizeDataAccessException e) {
			log.error("Falha ao buscar id do veiculo pela os:" + ordoid, e);
			throw new PortalServicoException("0609");
		}

		log.debug("Encerrando: buscarVeioid( " + ordoid + " )");

		return veioid;
	}
}
