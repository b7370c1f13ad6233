/*
 * Stand-in for org.springblade.core.mp.basic.BasicServiceImpl of the blade framework's paid
 * edition, which no served jar holds: MyBatis-Plus ServiceImpl that fills the audit columns of a
 * BasicEntity from the signed-in user (AuthUtil) before it is written.
 */
package org.springblade.core.mp.basic;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.util.Collection;
import java.util.Date;

import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.AuthUtil;
import org.springframework.transaction.annotation.Transactional;

/**
 * On insert, fills create_user, create_time, tenant_id (TenantBasicEntity), status ("1") and
 * is_deleted (0); on update, fills update_user and update_time. A column is filled only where the
 * entity holds null, so values the caller set are kept. The user columns stay empty when no user
 * is signed in (e.g. in a scheduled job).
 *
 * @param <M> mapper type
 * @param <T> entity type
 */
public class BasicServiceImpl<M extends BaseMapper<T>, T extends BasicEntity> extends ServiceImpl<M, T> implements BasicService<T> {

	/**
	 * Status given to a new row that has none.
	 */
	private static final String DEFAULT_STATUS = "1";

	/**
	 * is_deleted of a row that is present.
	 */
	private static final Integer NOT_DELETED = 0;

	@Override
	public boolean save(T entity) {
		fillInsert(entity);
		return super.save(entity);
	}

	@Override
	@Transactional(rollbackFor = Exception.class)
	public boolean saveBatch(Collection<T> entityList, int batchSize) {
		entityList.forEach(this::fillInsert);
		return super.saveBatch(entityList, batchSize);
	}

	@Override
	public boolean updateById(T entity) {
		fillUpdate(entity);
		return super.updateById(entity);
	}

	@Override
	@Transactional(rollbackFor = Exception.class)
	public boolean updateBatchById(Collection<T> entityList, int batchSize) {
		entityList.forEach(this::fillUpdate);
		return super.updateBatchById(entityList, batchSize);
	}

	/**
	 * Rows without an id are inserted and get the insert columns; rows with an id get the update
	 * columns (the one-row saveOrUpdate goes through save/updateById above).
	 */
	@Override
	@Transactional(rollbackFor = Exception.class)
	public boolean saveOrUpdateBatch(Collection<T> entityList, int batchSize) {
		entityList.forEach(entity -> {
			if (entity.getId() == null) {
				fillInsert(entity);
			} else {
				fillUpdate(entity);
			}
		});
		return super.saveOrUpdateBatch(entityList, batchSize);
	}

	/**
	 * Fills the columns of a new row where they are null.
	 */
	protected void fillInsert(T entity) {
		BladeUser user = AuthUtil.getUser();
		if (user != null) {
			if (entity.getCreateUser() == null) {
				entity.setCreateUser(user.getUserId());
			}
			if (entity instanceof TenantBasicEntity) {
				TenantBasicEntity tenantEntity = (TenantBasicEntity) entity;
				if (tenantEntity.getTenantId() == null) {
					tenantEntity.setTenantId(user.getTenantId());
				}
			}
		}
		if (entity.getCreateTime() == null) {
			entity.setCreateTime(new Date());
		}
		if (entity.getStatus() == null) {
			entity.setStatus(DEFAULT_STATUS);
		}
		if (entity.getIsDeleted() == null) {
			entity.setIsDeleted(NOT_DELETED);
		}
	}

	/**
	 * Fills the update columns of a changed row where they are null.
	 */
	protected void fillUpdate(T entity) {
		BladeUser user = AuthUtil.getUser();
		if (user != null && entity.getUpdateUser() == null) {
			entity.setUpdateUser(user.getUserId());
		}
		if (entity.getUpdateTime() == null) {
			entity.setUpdateTime(new Date());
		}
	}

}
