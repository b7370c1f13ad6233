/*
 * Serves flow index records through the mapper and returns its results as they come. Both lookups
 * by flow id change each returned record in place: role ids become role names from the system
 * client. The batch variant also copies that batch's start time, end time and must flag for each
 * matter, and turns matter ids into matter names.
 */
package com.drarara.leave.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.leave.entity.FlowIndex;
import com.drarara.leave.entity.FlowIndexTime;
import com.drarara.leave.entity.Matters;
import com.drarara.leave.mapper.FlowIndexMapper;
import com.drarara.leave.mapper.MattersMapper;
import com.drarara.leave.service.IFlowIndexService;
import com.drarara.leave.service.IFlowIndexTimeService;
import com.drarara.leave.vo.FlowIndexVO;

import java.util.List;

import lombok.AllArgsConstructor;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.system.feign.ISysClient;
import org.springframework.stereotype.Service;

@AllArgsConstructor
@Service
public class FlowIndexServiceImpl extends BasicServiceImpl<FlowIndexMapper, FlowIndex> implements IFlowIndexService {

	/**
	 * Turns comma-separated role ids into role names for both lookups by flow id.
	 */
	private ISysClient iSysClient;

	private MattersMapper mattersMapper;

	private IFlowIndexTimeService iFlowIndexTimeService;

	@Override
	public IPage<FlowIndexVO> selectFlowIndexPage(IPage<FlowIndexVO> page, FlowIndexVO flowIndex){
		// Fills the given page with the mapper's records and returns that same page object.
		return page.setRecords(baseMapper.selectFlowIndexPage(page,flowIndex));
	}

	@Override
	public int saveFlowIndex(FlowIndex flowIndex) {
		// Returns the mapper's insert count, which is the number of rows written.
		return baseMapper.insert(flowIndex);
	}

	@Override
	public List<FlowIndexVO> selectFlowIndexByFlowId(String id,String batchId) {
		// Each record costs one time-setting query, at most one role call and one query per matter
		// id, so the number of calls grows with the records.
		List<FlowIndexVO> flowIndexVOList = baseMapper.selectFlowIndexByFlowId(id);

		flowIndexVOList.forEach(e->{
			// 取该批次下此事项的时间设置
			FlowIndexTime flowIndexTime=iFlowIndexTimeService.getBaseMapper().selectOne(Wrappers.<FlowIndexTime>lambdaQuery().eq(FlowIndexTime::getBatchId,batchId).eq(FlowIndexTime::getMattersId,e.getMattersId()));
			// With no time setting for this batch and matter, the record keeps the times and must
			// flag the mapper gave it.
			if(flowIndexTime!=null){
				e.setStartTime(flowIndexTime.getStartTime());
				e.setEndTime(flowIndexTime.getEndTime());
				e.setIsMust(flowIndexTime.getIsMust());
			}
			String roles=e.getRoles();
			String matters=e.getMatters();
			//把角色id转成角色名称
			if(StrUtil.isNotBlank(roles)){
				List<String> roleList = iSysClient.getRoleNames(roles).getData();
				// Replaces the comma-separated role ids with the role names returned by the system
				// client, joined by commas.
				e.setRoles(StrUtil.join(",",roleList));
			}
			//把事项id转成名称
			if(StrUtil.isNotBlank(matters)){
				// Each matter id is looked up on its own, and ids with no record are skipped. The
				// trailing comma is cut off. If no id resolves, matters keeps its original id
				// string.
				String ma[]=matters.split(",");
				StringBuilder sb=new StringBuilder("");
				for (String maId:ma) {
					Matters mat=mattersMapper.selectById(maId);
					if(mat!=null){
						sb.append(mat.getMattersName()).append(",");
					}
				}
				// For example, ids "3,7" where only 3 resolves to name A build "A,", which is cut
				// to "A".
				if(sb.toString().length()>0){
					e.setMatters(sb.toString().substring(0,sb.toString().length()-1));
				}
			}
		});
		return flowIndexVOList;
	}

	@Override
	public List<FlowIndexVO> selectFlowIndexByFlowId(String id) {
		List<FlowIndexVO> flowIndexVOList = baseMapper.selectFlowIndexByFlowId(id);
		flowIndexVOList.forEach(e->{
			String roles=e.getRoles();
			//把角色id转成角色名称
			if(StrUtil.isNotBlank(roles)){
				List<String> roleList = iSysClient.getRoleNames(roles).getData();
				e.setRoles(StrUtil.join(",",roleList));
			}

		});
		return flowIndexVOList;
	}

	@Override
	public FlowIndexVO getFlowMatterDetail(Long studentId, Long mattersId) {
		// Returns the mapper's result with no changes.
		return baseMapper.getFlowMatterDetail(studentId, mattersId);
	}

	@Override
	public List<FlowIndexVO> getMattersByBatchIdOrStudentId(Long batchId, Long studentId) {
		return baseMapper.getMattersByBatchIdOrStudentId(batchId, studentId);
	}

	@Override
	public List<FlowIndexVO> selectFlowAndMatter(Long batchId) {
		return baseMapper.selectFlowAndMatter(batchId);
	}

}
