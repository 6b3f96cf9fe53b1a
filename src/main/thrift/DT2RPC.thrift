namespace java cn.selsato.yqpt2.dtsearch2.DT2RPC

enum TQueryType {
  Common
}

struct TDoc {
  1: list<string> fields,
  2: string score
}

struct TResult {
  1: i32 ret,
  2: string err_msg,
  3: i64 matchs,
  4: list<TDoc> docs
}

service MasterServer {
  TResult Search(1: i16 channel_id, 2: TQueryType query_type, 3: string query_string, 4: list<string> query_fields, 5: i64 offset, 6: i64 count, 7: bool highlight),
  bool Index(1: i16 channel_id, 2: string chn_content),
  bool ClearChannel(1: i16 channel_id)
}
