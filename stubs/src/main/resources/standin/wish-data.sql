-- Wishes of the stand-in common service: type '04' (毕业宣言), label '07' (any prospect).
REPLACE INTO common_wish (id, tenant_id, wish_type, wish_label, wish_name, status, is_deleted) VALUES
(1700000000000000711, '000000', '04', '07', '愿你走出半生，归来仍是少年。', 1, 0),
(1700000000000000712, '000000', '04', '07', '前程似锦，未来可期。', 1, 0);
